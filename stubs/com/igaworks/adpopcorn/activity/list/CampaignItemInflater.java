/*
 * Stand-in for the Adpopcorn SDK's built-in offerwall row. Ids as CampaignListAdapter finds them:
 * 0 row background, 1 thumbnail, 2 video mark, 3 text container, 4 title, 5 schedule,
 * 6 reward container, 7 reward, 9 badge, 10 participation type, 11 promoted mark, 12 unused mark,
 * 13 divider, 14 condition container.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.widget.FilterImageView;
import com.igaworks.adpopcorn.cores.common.DisplayScale;

public class CampaignItemInflater {
	/**
	 * compact makes the thumbnail smaller; withDivider shows a line under the row; highlight darkens
	 * the row while it is pressed.
	 */
	public static View create(Context context, boolean compact, boolean withDivider, boolean highlight) {
		double scale = DisplayScale.getScale();
		int thumb = (int) ((compact ? 96 : 128) * scale), mark = thumb / 3, pad = (int) (20 * scale);

		LinearLayout background = new LinearLayout(context);
		background.setId(0);
		background.setOrientation(LinearLayout.VERTICAL);
		background.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (highlight) {
			StateListDrawable pressed = new StateListDrawable();
			pressed.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x22000000));
			background.setForeground(pressed);
		}

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		background.addView(row);

		FrameLayout thumbFrame = new FrameLayout(context);
		row.addView(thumbFrame, new LinearLayout.LayoutParams(thumb, thumb));
		FilterImageView thumbnail = new FilterImageView(context);
		thumbnail.setId(1);
		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		thumbFrame.addView(thumbnail, new FrameLayout.LayoutParams(thumb, thumb));
		thumbFrame.addView(mark(context, 2, null), new FrameLayout.LayoutParams(mark, mark, Gravity.CENTER));
		thumbFrame.addView(mark(context, 9, null), new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.LEFT));
		ShapeDrawable star = new ShapeDrawable(new OvalShape());
		star.getPaint().setColor(Color.parseColor("#fab005"));
		thumbFrame.addView(mark(context, 11, star), new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.RIGHT));
		thumbFrame.addView(mark(context, 12, null), new FrameLayout.LayoutParams(mark, mark, Gravity.BOTTOM | Gravity.RIGHT));

		LinearLayout container = new LinearLayout(context);
		container.setId(3);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		containerParam.leftMargin = containerParam.rightMargin = pad;
		row.addView(container, containerParam);
		container.addView(text(context, 10), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		container.addView(text(context, 4));
		TextView schedule = text(context, 5);
		schedule.setVisibility(View.GONE);
		container.addView(schedule);

		LinearLayout rewardContainer = new LinearLayout(context);
		rewardContainer.setId(6);
		rewardContainer.setOrientation(LinearLayout.VERTICAL);
		rewardContainer.setGravity(Gravity.CENTER);
		row.addView(rewardContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView reward = text(context, 7);
		reward.setGravity(Gravity.CENTER);
		rewardContainer.addView(reward);
		LinearLayout conditionContainer = new LinearLayout(context);
		conditionContainer.setId(14);
		conditionContainer.setVisibility(View.GONE);
		rewardContainer.addView(conditionContainer);

		ImageView divider = new ImageView(context);
		divider.setId(13);
		divider.setVisibility(withDivider ? View.VISIBLE : View.GONE);
		background.addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (2 * scale))));
		return background;
	}

	private static ImageView mark(Context context, int id, ShapeDrawable image) {
		ImageView view = new ImageView(context);
		view.setId(id);
		view.setImageDrawable(image);
		view.setVisibility(View.GONE);
		return view;
	}

	private static TextView text(Context context, int id) {
		TextView view = new TextView(context);
		view.setId(id);
		return view;
	}
}
