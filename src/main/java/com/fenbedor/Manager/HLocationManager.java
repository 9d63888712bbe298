/*
 * Requests location updates from the GPS and network providers together, each through its own
 * listener, and forwards each fix with a non-zero coordinate to one HLocationManagerListener.
 * startLocationUpdate removes earlier listeners, resets the counters and registers both providers
 * with no time or distance limit. onReceivedLocation counts fixes and stops both providers once an
 * optional maximum is reached. The latest fix is kept as a copy for getCurrentLocation.
 */
package com.fenbedor.Manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class HLocationManager
{
    private Context    m_context         = null;

    private LocationManager m_locationManager = null;
    private Location m_location        = null;

    private HLocationManagerListener m_listner = null;

    /**
     * Counts fixes since the last start; a maximum of 0 or less means no limit.
     */
    private int      m_nCurUpdateCount    = 0;
    private int      m_nMaxUpdateCount    = 0;

    public interface HLocationManagerListener
    {
        void onReceivedLocation(Location a_location);
    }

    /**
     * Slot i pairs with m_strLocationProviders[i]; both arrays hold two entries, matching the
     * loops' bound of 2.
     */
    private LocationListener[] m_locationListeners      = new LocationListener[2];
    private String[] m_strLocationProviders = new String[]{LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER};

    public HLocationManager(Context a_context, HLocationManagerListener a_listener)
    {
        m_context          = a_context;
        m_listner          = a_listener;

        m_locationManager  = (LocationManager)a_context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void onReceivedLocation(Location a_location)
    {
        m_nCurUpdateCount++;

        // With a maximum of 3, the third fix stops both providers and is still delivered, since
        // stopping comes before the copy and callback.
        if(m_nMaxUpdateCount > 0)
        {
            if(m_nCurUpdateCount >= m_nMaxUpdateCount)
            {
                stopLocationUpdate();
            }
        }

        // Copied so the stored fix does not change when the provider listener reuses m_locationCur
        // for its next fix.
        m_location = new Location(a_location);

        if(m_listner != null)
        {
            m_listner.onReceivedLocation(m_location);
        }
    }

    private class LocationListener implements android.location.LocationListener
    {
        Location m_locationCur  = null;

        public LocationListener(String a_strProvider)
        {
            m_locationCur = new Location(a_strProvider);
        }

        @Override
        public void onLocationChanged(Location location)
        {
            if(location != null)
            {
                // Only a fix at exactly 0.0 latitude and 0.0 longitude is dropped; one with a
                // single zero coordinate passes.
                if(location.getLatitude() != 0.0 ||
                   location.getLongitude() != 0.0)
                {
                    // Each listener keeps one Location and overwrites it on every fix.
                    m_locationCur.set(location);

                    onReceivedLocation(m_locationCur);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    }


    public boolean startLocationUpdate()
    {
        // Starts with no update limit.
        return startLocationUpdate(0);
    }

    public boolean startLocationUpdate(int a_nUpdateCount)
    {
        if(m_locationManager != null)
        {
            // Listeners of an earlier start are removed before new ones are made.
            stopLocationUpdate();
            m_location = null;

            m_nMaxUpdateCount = a_nUpdateCount;
            m_nCurUpdateCount = 0;

            // GPS is requested first. If it throws, the network provider is still requested.
            for(int i = 0; i < 2; i++)
            {
                try
                {
                    // The listener is stored before the request, so even a provider whose request
                    // threw leaves a listener for stopLocationUpdate to remove.
                    m_locationListeners[i] = new LocationListener(m_strLocationProviders[i]);
                    m_locationManager.requestLocationUpdates(m_strLocationProviders[i], 0,0,m_locationListeners[i]);
                }
                catch(java.lang.SecurityException ex)
                {
                    continue;
                }
                catch(IllegalArgumentException ex)
                {
                    continue;
                }
            }

            // Returns true whenever the location service exists, even if both provider requests
            // failed.
            return(true);
        }
        else
        {
            return(false);
        }
    }

    public void stopLocationUpdate()
    {
        if(m_locationManager != null)
        {
            for(int i = 0; i < 2; i++)
            {
                try
                {
                    // Before the first start the slots are null; any exception here is ignored so
                    // the other provider is still removed.
                    m_locationManager.removeUpdates(m_locationListeners[i]);
                }
                catch(Exception ex)
                {

                }
            }
        }
    }

    /**
     * 가장 마지막으로 수신받은 위치 정보
     */
    public Location getCurrentLocation()
    {
        // Null until the first accepted fix, and reset to null by each start.
        return(m_location);
    }
}
