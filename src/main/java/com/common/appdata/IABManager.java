/*
 * Drives in-app purchases through IabHelper and reports each outcome to one listener. Init starts
 * the asynchronous setup, which records m_bInitSuccess and calls OnInitComplete. CheckInventory,
 * which needs a successful setup, queues every owned "inapp" item and consumes the items one at a
 * time. BuyItem launches the purchase flow on the UI thread; a returned purchase is reported, then
 * consumed. Each finished consumption is reported and then pulls the next queued item. The host
 * must pass activity results to onActivityResult and call OnDestroy to dispose of the helper.
 */
package com.common.appdata;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class IABManager {

    private final String TAG = "IABManager";
    private final boolean DEBUG_MODE = false;

    private  IabHelper m_Helper = null;
    private Activity m_activityParent = null;

    public interface IABManagerListener {
        void OnInitComplete(boolean result);
        void OnPurchaseSuccess(Purchase purchase, IabResult result);
        void OnConsumeFailed(Purchase purchase, IabResult result);
        void OnConsumeSuccess(Purchase purchase, IabResult result);
    }
    private IABManagerListener m_listener = null;


    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // Set once the IAB setup has succeeded
    private boolean m_bInitSuccess = false;

    /**
     * Returns false without starting setup when the activity or listener is null. A true result
     * only means setup has started, not that it succeeded.
     */
    public boolean Init(Activity a_activity,String strPublicKey,IABManagerListener a_listener){
        m_activityParent = a_activity;
        m_listener = a_listener;
        if( m_activityParent == null || m_listener== null)
            return  false;

        Log.d(TAG, "Creating IAB helper." + DEBUG_MODE);
        m_Helper = new IabHelper(m_activityParent, strPublicKey);

        m_Helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                boolean bInit = result.isSuccess();

                Log.d(TAG, "IAB Init "+ bInit + result.getMessage());
                // This flag gates CheckInventory; a failed setup leaves inventory queries
                // disabled.
                m_bInitSuccess = bInit;
                m_listener.OnInitComplete(bInit);
            }
        });

        return true;
    }



    /**
     * Returns silently before a successful setup. If the helper is busy, only a stack trace is
     * printed and no listener callback follows.
     */
    public void CheckInventory(){
        if( m_bInitSuccess == false )
            return ;
        try {
            Log.d(TAG, "Querying inventory.");
            m_Helper.queryInventoryAsync(m_GotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    IabHelper.QueryInventoryFinishedListener m_GotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result );
                // A failed query reaches the listener as OnConsumeFailed with a null purchase.
                m_listener.OnConsumeFailed(null, result);

                return;
            }

            List<String> lProducts=inventory.getAllOwnedSkus("inapp");
            for(String itemID : lProducts){
                Purchase purchase = inventory.getPurchase(itemID);
                Log.d(TAG, "Consumeing ... " + itemID );
                m_lToConsume.add(purchase);
            }
            // Starts the consumption chain. With owned items A and B, A is consumed first; when A
            // finishes, B is consumed; when B finishes, the queue is empty and the chain stops.
            ConsumeNext();

            Log.d(TAG, "Query inventory was successful.");


        }
    };

    // Owned items are consumed one at a time: the helper refuses an async call while one runs
    private final List<Purchase> m_lToConsume = new ArrayList<Purchase>();
    /**
     * Removes the head before calling the helper, so an item whose consumeAsync call throws is not
     * put back in the queue.
     */
    private void ConsumeNext() {
        if (m_lToConsume.isEmpty())
            return;
        try {
            m_Helper.consumeAsync(m_lToConsume.remove(0), m_ConsumeFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    IabHelper.OnIabPurchaseFinishedListener m_PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (purchase != null) {
                // The check's result only decides whether a log line is written; the purchase is
                // handled either way.
                if (!verifyDeveloperPayload(purchase)) {
                    Log.d(TAG, "Error purchasing. Authenticity verification failed.");
                }

                try {
                    // The listener hears of the purchase before consumption starts; the
                    // consumption outcome arrives later through m_ConsumeFinishedListener.
                    m_listener.OnPurchaseSuccess(purchase,result);
                    m_Helper.consumeAsync(purchase, m_ConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
            else{
                // A null purchase, for example from a cancelled or failed flow, is reported as
                // OnConsumeFailed along with the flow's result.
                m_listener.OnConsumeFailed(purchase,result);
            }

        }
    };

    IabHelper.OnConsumeFinishedListener m_ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // A missing result or purchase is reported as a failure with a null result.
            if ( result == null ||  purchase == null) {
                m_listener.OnConsumeFailed(purchase,null);
            } else {
                if (result.isSuccess()) {
                    m_listener.OnConsumeSuccess(purchase,result);
                } else {
                    m_listener.OnConsumeFailed(purchase,result);
                }

            }
            // Runs after every consumption, including one started by a purchase, so a finished
            // purchase consume also advances the inventory queue.
            ConsumeNext();
        }
    };


    public void BuyItem(String a_strItemId)
    {
        if( m_activityParent == null || m_listener == null)
            return ;

        // A final copy is needed so the Runnable below can capture the item id.
        final String strItemId = a_strItemId;

        // The purchase flow is launched on the activity's UI thread; if the helper is busy, only a
        // stack trace is printed.
        m_activityParent.runOnUiThread(new Runnable() {
            public void run() {
                // The developer payload is left empty.
                String payload = "";
                try {
                    m_Helper.launchPurchaseFlow( m_activityParent, strItemId, RC_REQUEST, m_PurchaseFinishedListener, payload);
                }catch (IabHelper.IabAsyncInProgressException e)
                {
                    e.printStackTrace();
                }
                Log.d(TAG, "BuyItem " +strItemId);
            }
        });



    }


    /**
     * Accepts every purchase; the developer payload is read but not checked.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }


    public void OnDestroy() {
        Log.d(TAG, "Destroying helper.");
        if( m_Helper != null ) {
            try {
                m_Helper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Nulling the helper after disposal leaves the manager needing a new Init before any
        // helper call.
        m_Helper = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Only RC_REQUEST results go to the helper. True means the helper handled the result, so
        // the caller need not handle it too.
        if (requestCode == RC_REQUEST) {
            if( m_Helper.handleActivityResult(requestCode, resultCode, data) )
            {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
                return  true;
            }
        }
        return false;
    }

}
