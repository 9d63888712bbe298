/*
 * Checks, under Robolectric, how CampaignListAdapter turns Campaign objects parsed from JSON into
 * list rows. Each check calls getView through bind and reads the ViewHolder the adapter leaves in
 * the row's tag, so a fresh row (null convertView) and a reused one can be compared field by
 * field. The first test covers titles, rewards, type labels, icons, badge colours, text sizing and
 * a host-supplied row layout. The second covers participated rows, reuse of one row across
 * campaigns, and recycle(). The "participateFlag" preferences and the static
 * APCustomOfferwallLayout ids are process-wide state that the first test sets up and restores
 * itself.
 */
package com.igaworks.adpopcorn.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.OfferwallConfig;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignListAdapterTest {
	/**
	 * The config keeps its default labels; asserts compare against its fields rather than literal
	 * strings, so they hold whatever those labels are.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final OfferwallConfig config = new OfferwallConfig();

	/**
	 * Android's org.json accepts the unquoted names and single-quoted strings the tests write.
	 */
	private static Campaign campaign(String json) throws Exception {
		return new Campaign(new JSONObject(json));
	}

	/**
	 * A new ListView serves as parent each time. Passing null forces a new row; passing an earlier
	 * row's view checks reuse, which only works if the adapter keeps the holder in the view's tag.
	 */
	private CampaignListAdapter.ViewHolder bind(CampaignListAdapter adapter, int position, View convertView) {
		return (CampaignListAdapter.ViewHolder) adapter.getView(position, convertView, new ListView(context)).getTag();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void rowsShowTitleRewardAndMarks() throws Exception {
		// Marks the campaign keyed 'step' (the fifth one) as already joined; commit() writes
		// synchronously, so the adapter sees the flag when it binds that row.
		context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit().putBoolean("step", true).commit();
		List campaigns = new ArrayList(Arrays.asList(
				campaign("{title:'Watch A', reward:'100P', type:16, badgeType:1, promoted:true}"),
				campaign("{title:'Install B', reward:'1,000P!', type:1, badgeType:2, promoted:true}"),
				campaign("{title:'C', reward:'10,000Pts', type:1, badgeType:3}"),
				campaign("{title:'D', reward:'', type:1, badgeType:0}"),
				campaign("{title:'E', reward:'50P', type:7, key:'step'}")));
		// With these two flags the first row gets firstItemIcon; the opposite pair at the compact
		// adapter hides it.
		CampaignListAdapter adapter = new CampaignListAdapter(context, campaigns, config, false, true);
		assertEquals(5, adapter.getCount());

		CampaignListAdapter.ViewHolder first = bind(adapter, 0, null);
		assertEquals("Watch A", text(first.title));
		assertEquals("100P", text(first.reward));
		// Type 16 is shown as a video: the icon is visible with an image set, and the type label
		// is config.videoTypeLabel.
		assertEquals(View.VISIBLE, first.videoIcon.getVisibility());
		assertNotNull(first.videoIcon.getDrawable());
		assertEquals(View.VISIBLE, first.firstItemIcon.getVisibility());
		assertEquals(config.videoTypeLabel, text(first.partiType));
		// Not participated, so no schedule line and no grey filter on the thumbnail.
		assertEquals(View.GONE, first.schedule.getVisibility());
		assertNull(first.thumbnail.getColorFilter());

		CampaignListAdapter.ViewHolder second = bind(adapter, 1, null);
		assertEquals(View.GONE, second.videoIcon.getVisibility());
		// The second campaign is promoted too, yet its icon stays hidden, so promotion alone does
		// not show it.
		assertEquals(View.GONE, second.firstItemIcon.getVisibility());
		CampaignListAdapter.ViewHolder third = bind(adapter, 2, null);
		// Rewards of 7-8 and of 9 or more characters step the text down; a long type label shrinks too.
		assertTrue(first.reward.getTextSize() > second.reward.getTextSize());
		assertTrue(second.reward.getTextSize() > third.reward.getTextSize());
		assertTrue(first.partiType.getTextSize() < second.partiType.getTextSize());

		int[] colors = new int[3];
		CampaignListAdapter.ViewHolder[] badged = { first, second, third };
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, badged[i].badgeIcon.getVisibility());
			// Samples the centre pixel of each badge bitmap, so each badge must be at least 33
			// pixels on a side.
			colors[i] = ((BitmapDrawable) badged[i].badgeIcon.getDrawable()).getBitmap().getPixel(32, 32);
		}
		// Three distinct pixels show that badge types 1, 2 and 3 each draw a different colour.
		assertEquals(3, Arrays.stream(colors).distinct().count());

		CampaignListAdapter.ViewHolder plain = bind(adapter, 3, null);
		assertEquals(View.GONE, plain.badgeIcon.getVisibility());
		assertEquals("", text(plain.reward));
		// An empty reward gets no background behind its text.
		assertNull(plain.reward.getBackground());
		// A step campaign already joined shows the step label instead of its reward.
		assertEquals(" " + config.participateLabel + " ", text(bind(adapter, 4, null).reward));

		// Same campaigns with the flags swapped: the first row no longer shows firstItemIcon.
		CampaignListAdapter compact = new CampaignListAdapter(context, campaigns, config, true, false);
		assertEquals(View.GONE, bind(compact, 0, null).firstItemIcon.getVisibility());

		// A host row layout without a background view still binds.
		APCustomOfferwallLayout.layoutResId = android.R.layout.simple_list_item_2;
		// Both ids are static, so they would reach every later adapter until restored.
		APCustomOfferwallLayout.titleTvResId = android.R.id.text1;
		try {
			assertEquals("Watch A", text(bind(adapter, 0, null).title));
		} finally {
			// Runs even when the assert fails, returning both ids to 0 so later tests get the
			// adapter's own layout.
			APCustomOfferwallLayout.layoutResId = APCustomOfferwallLayout.titleTvResId = 0;
		}
	}

	@Test
	public void participatedRowsAndReusedRowsAndRecycle() throws Exception {
		// Two participated campaigns with different rewardType values, then a plain one to check
		// that reuse clears their styling.
		List campaigns = Arrays.asList(
				campaign("{title:'P', reward:'10P', type:16, badgeType:2, participated:true, rewardType:1, scheduleText:'Paid 3/1'}"),
				campaign("{title:'Q', reward:'10P', type:1, participated:true, rewardType:2, scheduleText:'Paid 3/2'}"),
				campaign("{title:'R', reward:'20P', type:1}"));
		CampaignListAdapter adapter = new CampaignListAdapter(context, campaigns, config, false, true);

		CampaignListAdapter.ViewHolder row = bind(adapter, 0, null);
		// rewardType 1 shows config.rewardLabel; rewardType 2 shows config.rewardLabelAlt, as the
		// reused row shows next.
		assertEquals(config.rewardLabel, text(row.partiType));
		assertEquals(View.VISIBLE, row.schedule.getVisibility());
		assertEquals("Paid 3/1", text(row.schedule));
		assertNotNull(row.thumbnail.getColorFilter());
		// A participated row gets a translucent black background; the plain campaign later gets
		// opaque white.
		assertEquals(0x1a000000, ((ColorDrawable) row.background.getBackground()).getColor());

		// row.background is the row's root view: handing it back as convertView yields the same
		// holder, so the row is reused, not inflated again.
		assertSame(row, bind(adapter, 1, row.background));
		assertEquals(config.rewardLabelAlt, text(row.partiType));
		assertEquals("Paid 3/2", text(row.schedule));

		// The same row reused for a plain campaign keeps nothing of the participated ones.
		bind(adapter, 2, row.background);
		assertEquals("R", text(row.title));
		assertEquals(config.joinTypeLabel, text(row.partiType));
		assertEquals(View.GONE, row.schedule.getVisibility());
		assertEquals(View.GONE, row.badgeIcon.getVisibility());
		assertEquals(View.GONE, row.videoIcon.getVisibility());
		assertNull(row.thumbnail.getColorFilter());
		assertEquals(0xffffffff, ((ColorDrawable) row.background.getBackground()).getColor());

		// A fresh row for the first campaign, so the adapter now holds two rows with badges and
		// backgrounds.
		CampaignListAdapter.ViewHolder other = bind(adapter, 0, null);
		Bitmap badge = ((BitmapDrawable) other.badgeIcon.getDrawable()).getBitmap();
		adapter.recycle();
		assertNull(other.badgeIcon.getDrawable());
		assertTrue(badge.isRecycled());
		// recycle() clears both the row just made and the earlier reused row, so it reaches every
		// holder the adapter created.
		assertNull(other.reward.getBackground());
		assertNull(row.partiType.getBackground());
		// A second recycle() on already-cleared rows must not throw.
		adapter.recycle();
	}
}
