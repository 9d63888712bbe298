/*
 * Supplies the rows of a campaign list, building one row per Campaign in the given list. The value
 * of APCustomOfferwallLayout.layoutResId picks one of two paths. At zero, rows come from
 * CampaignItemInflater and are fully styled through TextStyler and shared rounded backgrounds.
 * Otherwise the app's own layout is inflated, and only the views whose resource ids are nonzero
 * get plain text and images. On both paths, a per-campaign flag in ParticipationStore can replace
 * the reward text with a participation label. Every returned row is also kept by weak reference so
 * that recycle() can later free their bitmaps.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.widget.FilterImageView;
import com.igaworks.adpopcorn.cores.ImageResources;
import com.igaworks.adpopcorn.cores.ParticipationStore;
import com.igaworks.adpopcorn.cores.common.DisplayScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.OfferwallConfig;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.style.StyleConfig;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends BaseAdapter {
	
	private Context 				context;
	/**
	 * Both flags are passed on to CampaignItemInflater. compactLayout also keeps the promoted
	 * first-row icon hidden.
	 */
	private boolean 				compactLayout, highlightEnabled;
	/**
	 * Raw list; getView casts each element to Campaign, so any other element type fails with
	 * ClassCastException.
	 */
	private List 					campaigns;
	private OfferwallConfig 		offerwallConfig;
	/**
	 * density sizes the corner radii and the thumbnail request. scale sizes the text and the
	 * radius of the reward badge.
	 */
	private double 					density, scale;
	/**
	 * Built once and shared by every row. One instance backs many views at once, so changing its
	 * colors or stroke restyles all rows that use it.
	 */
	private GradientDrawable 		defaultRewardBackground, selectedRewardBackground, rewardBadgeBackground, conditionBackground;
	
	// Weak references to every row handed out, so recycle() can release their bitmaps
	private List viewRefs = new ArrayList();
	
	
	public CampaignListAdapter(Context context, List campaigns, OfferwallConfig offerwallConfig, boolean compactLayout, boolean highlightEnabled) {
		this.context = context;
		this.highlightEnabled = highlightEnabled;
		this.campaigns = campaigns;
		this.offerwallConfig = offerwallConfig;
		this.compactLayout = compactLayout;
		// Read once here. Rows bound later keep these values even if DisplayScale would report
		// different ones.
		this.density = DisplayScale.getDensity();
		this.scale = DisplayScale.getScale();
		
		// Two equal stops give a flat fill of theme color 0. The 2 px stroke uses the same theme
		// color taken as a hex string.
		defaultRewardBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{StyleConfig.getColor(0), StyleConfig.getColor(0)});
		defaultRewardBackground.setShape(GradientDrawable.RECTANGLE);
		// Radius in pixels, truncated to int: at density 2.0 it is 40, at 1.5 it is 30.
		defaultRewardBackground.setCornerRadius((int)(20 * density));
		defaultRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		defaultRewardBackground.setStroke(2, Color.parseColor(StyleConfig.getColorHex(0)));
		
		// White pill used behind reward text that is drawn in the theme color.
		selectedRewardBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		selectedRewardBackground.setShape(GradientDrawable.RECTANGLE);
		selectedRewardBackground.setCornerRadius((int)(20 * density));
		selectedRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selectedRewardBackground.setStroke(2, Color.parseColor(StyleConfig.getColorHex(0)));				
		
		// Two stops of int 0, a color with zero alpha, leave the fill transparent so only the 1 px
		// stroke shows. The radius uses scale, not density.
		rewardBadgeBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0, 0});
		rewardBadgeBackground.setShape(GradientDrawable.RECTANGLE);
		rewardBadgeBackground.setCornerRadius((int)(20 * scale));
		rewardBadgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBadgeBackground.setStroke(1, Color.parseColor("#ff0000"));
		
		conditionBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0, 0});
		conditionBackground.setShape(GradientDrawable.RECTANGLE);
		conditionBackground.setCornerRadius((int)(20 * density));
		conditionBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		conditionBackground.setStroke(2, Color.parseColor(StyleConfig.getColorHex(0)));
		
	}
	
	/**
	 * Recursively recycles every row still reachable through its weak reference, then drops the
	 * list, so the loop can run only once. Any exception thrown during the sweep is swallowed.
	 */
	public void recycle(){
		try{
			if(viewRefs != null) {
				// Rows that are no longer referenced elsewhere may have been collected, in which
				// case ref.get() yields null.
				for(Object item : viewRefs) {
					WeakReference ref = (WeakReference)item;
					RecycleUtils.recursiveRecycle((View)ref.get());
				}

				viewRefs.clear();
				viewRefs = null;
			}
		}
		catch(Exception e) {}
    }
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return campaigns == null ? 0 : campaigns.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views so that a reused row is rebound without searching for them again.
	 * Fields that the active layout path does not look up stay null.
	 */
	public class ViewHolder {
		public int position;
		public LinearLayout background;
		public ImageView campaignIcon;
		public FilterImageView thumbnail;
		public ImageView videoIcon;
		public LinearLayout container;
		public TextView title;
		public TextView schedule;
		public LinearLayout rewardContainer;
		public TextView reward;
		public LinearLayout conditionContainer;
		public ImageView badgeIcon;
		public TextView partiType;
		public TextView condition;
		public ImageView divider, firstItemIcon, unusedIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position always falls in 0 to getCount()-1, so the list itself must not be null here.
		Campaign campaign = (Campaign)campaigns.get(position);
		
		String thumbnailUrl = campaign.getThumbnailUrl();
		String title = campaign.getTitle();
		String reward = campaign.getReward();
		int type = campaign.getType();
		String key = campaign.getKey();
		int badgeType = campaign.getBadgeType();
		int typeColor = TextStyler.getTypeColor(type);
		String partiTypeText = TextStyler.getPartiTypeText(offerwallConfig, type);
		boolean isParticipated = campaign.isParticipated();
		int rewardType = campaign.getRewardType();
		String schedule = campaign.getScheduleText();
			
		// Made fresh on each call because its fill follows the campaign type's color, unlike the
		// four shared backgrounds. Radius is 18*scale, for example 36 px at scale 2.0.
		GradientDrawable partiTypeBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{typeColor, typeColor});
		partiTypeBackground.setShape(GradientDrawable.RECTANGLE);
		partiTypeBackground.setCornerRadius((int)(18 * scale));
		partiTypeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		partiTypeBackground.setStroke(1, Color.parseColor("#ffffff"));	

		// Zero means no custom row layout is registered, so the built-in row is used.
		if(APCustomOfferwallLayout.layoutResId == 0) {
			ViewHolder holder;
			// A new row is built only when the list has none to reuse. A reused row carries the
			// holder stored in its tag.
			if(convertView == null) {
				holder = new ViewHolder();

				convertView = CampaignItemInflater.create(context, compactLayout, true, highlightEnabled);

	            // Children are found by fixed numeric ids 0 to 14, skipping 8. campaignIcon and
	            // condition are not looked up on this path.
	            holder.background = (LinearLayout)convertView.findViewById(0);
				holder.thumbnail = (FilterImageView)convertView.findViewById(1);
				holder.videoIcon = (ImageView)convertView.findViewById(2);
				holder.container = (LinearLayout)convertView.findViewById(3);
				holder.title = (TextView)convertView.findViewById(4);
				holder.schedule = (TextView)convertView.findViewById(5);
				holder.rewardContainer = (LinearLayout)convertView.findViewById(6);
				holder.reward = (TextView)convertView.findViewById(7);
				holder.badgeIcon = (ImageView)convertView.findViewById(9);
				holder.partiType = (TextView)convertView.findViewById(10);
				holder.firstItemIcon = (ImageView)convertView.findViewById(11);
				holder.unusedIcon = (ImageView)convertView.findViewById(12);
				holder.divider = (ImageView)convertView.findViewById(13);
				holder.conditionContainer = (LinearLayout)convertView.findViewById(14);
				
				// Records the position the row was first built for; reusing the row leaves this
				// value unchanged.
				holder.position = position;
				convertView.setTag(holder);
				
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			
			// The first-item icon appears only for a promoted campaign at position 0 in the
			// non-compact layout. Every other row hides it, which also clears it from reused rows.
			if(position == 0 && campaign.isPromoted() && !compactLayout) {
				holder.firstItemIcon.setVisibility(View.VISIBLE);
				holder.unusedIcon.setVisibility(View.GONE);
			}
			else {
				holder.firstItemIcon.setVisibility(View.GONE);
				holder.unusedIcon.setVisibility(View.GONE);
			}
			// Reset on every bind because a reused row may come from any earlier position.
			holder.container.setBackgroundColor(Color.TRANSPARENT);
			
			// Participated campaigns get the tinted row background and all others get white, so
			// this check also undoes the state of a reused row.
			if(isParticipated)
				holder.background.setBackgroundColor(Color.parseColor("#1a000000"));
			else
				holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
			
			// Reset per call. Both are set only when the campaign type uses the stored
			// participation flag.
			String rewardStr = "";
			boolean isStepParticipated = false;

			// Only type 16 shows the play icon. All other types hide it explicitly because the
			// view may be recycled.
			if(type == 16){
				holder.videoIcon.setVisibility(View.VISIBLE);
				holder.videoIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/ic_play.png"));
			}else{
				holder.videoIcon.setVisibility(View.GONE);
			}
			
			// For types 7 and 23, the stored flag under this campaign's key decides whether
			// participateLabel replaces the reward text.
			if(type == 7 || type == 23) {
				isStepParticipated = ParticipationStore.getInstance().getBoolean(context, "participateFlag", key, false);
				if(isStepParticipated)
					rewardStr = offerwallConfig.participateLabel;
			}
			
			// Type 25 reads the same flag but shows participateLabelAlt instead.
			if(type == 25) {
				isStepParticipated = ParticipationStore.getInstance().getBoolean(context, "participateFlag", key, false);
				if(isStepParticipated)
					rewardStr = offerwallConfig.participateLabelAlt;
			}
			
			// In the participation-label case the colors are the opposite of the normal reward
			// below. Dark theme gives white text on the theme pill, and light theme gives theme
			// text on the white pill.
			if(isStepParticipated) {
				if(StyleConfig.isDark()) {
					TextStyler.apply(holder.reward, " "+rewardStr+" ", 28, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 0, TruncateAt.END, true, scale);
					holder.reward.setBackgroundDrawable(defaultRewardBackground);
				}
				else
				{
					TextStyler.apply(holder.reward, " "+rewardStr+" ", 28, Typeface.NORMAL, Color.parseColor(StyleConfig.getColorHex(0)), null, 0, 0, TruncateAt.END, true, scale);
					holder.reward.setBackgroundDrawable(selectedRewardBackground);
				}
			}
			else if(reward == null || reward.length() == 0) {
				// An empty or null reward clears the text and removes the background, so a reused
				// row does not keep an old pill.
				TextStyler.apply(holder.reward, "", 24, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 1, TruncateAt.END, true, scale);
				holder.reward.setBackgroundDrawable(null);
			}
			else {
				// Long rewards get smaller text. For example, 9 or more characters give size 20, 7
				// or 8 characters give 24, and 6 give 28.
				int fontSize = 28;
				if(reward != null && reward.length() >= 9)
					fontSize = 20;
				else if(reward != null && reward.length() >= 7)
					fontSize = 24;
				
				// The normal reward flips the participation-label colors: dark theme draws
				// theme-colored text on white, and light theme draws white text on the theme pill.
				if(StyleConfig.isDark()){
					TextStyler.apply(holder.reward, reward, fontSize, Typeface.NORMAL, Color.parseColor(StyleConfig.getColorHex(0)), null, 0, 0, TruncateAt.END, true, scale);
					holder.reward.setBackgroundDrawable(selectedRewardBackground);
					
				}else
				{
					TextStyler.apply(holder.reward, reward, fontSize, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 0, TruncateAt.END, true, scale);
					holder.reward.setBackgroundDrawable(defaultRewardBackground);
				}
				
				
			}			
			
			// The title color is fixed and does not depend on the participation state.
			TextStyler.apply(holder.title, title, 27, Typeface.NORMAL, Color.parseColor("#495057"), null, 0, 2, TruncateAt.END, true, scale);
			
			// For campaigns not yet participated, the type label uses its per-type pill, the
			// schedule is hidden and the thumbnail filter is cleared, undoing anything left by a
			// recycled participated row.
			if(!isParticipated) {
				TextStyler.apply(holder.partiType, partiTypeText, 23, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 1, TruncateAt.END, false, scale);
				// The override runs after apply, so it replaces size 23. For example, a
				// 10-character label ends up at 18*scale px.
				if(partiTypeText!= null && partiTypeText.length() > 9)
				{
					holder.partiType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(18 * scale));
					
				}
				
				holder.partiType.setBackgroundDrawable(partiTypeBackground);
				holder.schedule.setVisibility(View.GONE);
				holder.divider.setBackgroundColor(Color.parseColor("#eeeeee"));
				holder.thumbnail.clearColorFilter();
				
			}
			else {
				// For participated campaigns, rewardType 1 shows rewardLabel and any other value
				// shows rewardLabelAlt. Both are drawn in red next to the schedule text.
				if(rewardType == 1) {
					TextStyler.apply(holder.partiType, offerwallConfig.rewardLabel, 23, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 1, TruncateAt.END, false, scale);
					TextStyler.apply(holder.schedule, schedule, 21, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 2, TruncateAt.END, false, scale);
				}
				else {
					TextStyler.apply(holder.partiType, offerwallConfig.rewardLabelAlt, 23, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 1, TruncateAt.END, false, scale);
					TextStyler.apply(holder.schedule, schedule, 21, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 2, TruncateAt.END, false, scale);
				}
				
				holder.partiType.setBackgroundDrawable(rewardBadgeBackground);
				holder.schedule.setVisibility(View.VISIBLE);
				// This runs after the reward block above, so for participated rows the condition
				// background always replaces whatever reward background was set there.
				holder.reward.setBackgroundDrawable(conditionBackground);
				holder.divider.setBackgroundColor(Color.parseColor("#ffffff"));
				// Tints the thumbnail while the row is in the participated state. clearColorFilter
				// in the other branch removes it.
				holder.thumbnail.setColorFilter(0x1a000000, PorterDuff.Mode.SRC_ATOP); 
				
			}
			
			// Values 1, 2 and 3 each load one badge image. Any other value hides the badge.
			if(badgeType == 1) {
				holder.badgeIcon.setVisibility(View.VISIBLE);
				holder.badgeIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/badge_new.png"));
			}
			else if(badgeType == 2) {
				holder.badgeIcon.setVisibility(View.VISIBLE);
				holder.badgeIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/badge_hot.png"));
			}
			else if(badgeType == 3) {
				holder.badgeIcon.setVisibility(View.VISIBLE);
				holder.badgeIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/badge_end.png"));
			}
			else {
				holder.badgeIcon.setVisibility(View.GONE);
			}

			// The tag records which URL this thumbnail is meant to show. The request size is
			// 128*density square, for example 256 px at density 2.0.
			holder.thumbnail.setTag(thumbnailUrl);
			ImageLoader.load(context, thumbnailUrl, holder.thumbnail, (int)(128 * density), (int)(128 * density),null);
			
			// Appended on every bind, including for reused rows, so the same row can be listed
			// several times before recycle() runs.
			viewRefs.add(new WeakReference(convertView));
		}
				
		else {
			// Custom-layout path. Text is set plainly, with no TextStyler styling and none of the
			// shared drawables.
			ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();

				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with the parent but without attaching gives the row the parent's
				// layout params. The ListView adds the row itself.
				convertView = vi.inflate(APCustomOfferwallLayout.layoutResId, parent, false);
				
				
				// Each custom id is optional. A zero id leaves the holder field null, so every
				// later use of that view is guarded by the same nonzero check.
				if(APCustomOfferwallLayout.backgroundLayoutResId != 0)
				{
					holder.background = (LinearLayout)convertView.findViewById(APCustomOfferwallLayout.backgroundLayoutResId);
				}
				
				
				if(APCustomOfferwallLayout.campaignIconIvResId != 0)
				{
					holder.campaignIcon = (ImageView)convertView.findViewById(APCustomOfferwallLayout.campaignIconIvResId);
				}
				
				if(APCustomOfferwallLayout.videoIconIvResId != 0)
				{
					holder.videoIcon = (ImageView)convertView.findViewById(APCustomOfferwallLayout.videoIconIvResId);
				}				
				
				if(APCustomOfferwallLayout.titleTvResId != 0)
				{
					holder.title = (TextView)convertView.findViewById(APCustomOfferwallLayout.titleTvResId);
				}
				
				if(APCustomOfferwallLayout.scheduleTvResId != 0)
				{
					holder.schedule = (TextView)convertView.findViewById(APCustomOfferwallLayout.scheduleTvResId);
				}
				
				if(APCustomOfferwallLayout.rewardTvResId != 0)
				{
					holder.reward = (TextView)convertView.findViewById(APCustomOfferwallLayout.rewardTvResId);
				}
				
				if(APCustomOfferwallLayout.badgeIconIvResId != 0)
				{
					holder.badgeIcon = (ImageView)convertView.findViewById(APCustomOfferwallLayout.badgeIconIvResId);
				}
				
				if(APCustomOfferwallLayout.partiTypeTvResId != 0)
				{
					holder.partiType = (TextView)convertView.findViewById(APCustomOfferwallLayout.partiTypeTvResId);
				}
				
				if(APCustomOfferwallLayout.conditionTvResId != 0)
				{
					holder.condition = (TextView)convertView.findViewById(APCustomOfferwallLayout.conditionTvResId);
				}				
				
				holder.position = position;
				convertView.setTag(holder);
				
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}				
			
			if(APCustomOfferwallLayout.backgroundLayoutResId != 0)
			{
				if(isParticipated)
					holder.background.setBackgroundColor(Color.parseColor("#1a000000"));
				else
					holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			// Applied on every bind. The row background takes the full width and the fixed height
			// from APCustomOfferwallLayout.height.
			AbsListView.LayoutParams par = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, APCustomOfferwallLayout.height);       
			
			if(APCustomOfferwallLayout.backgroundLayoutResId != 0)
				holder.background.setLayoutParams(par);
			
			
			String rewardStr = "";
			boolean isStepParticipated = false;
			
			if(APCustomOfferwallLayout.videoIconIvResId != 0)
			{
				if(type == 16){
					holder.videoIcon.setVisibility(View.VISIBLE);
					holder.videoIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/ic_play.png"));
				}else{
					holder.videoIcon.setVisibility(View.GONE);
				}
			}
			
			// Uses the same participation-flag rules as the built-in path, but only sets the text.
			if(APCustomOfferwallLayout.rewardTvResId != 0)
			{
				if(type == 7 || type == 23) {
					isStepParticipated = ParticipationStore.getInstance().getBoolean(context, "participateFlag", key, false);
					if(isStepParticipated)
						rewardStr = offerwallConfig.participateLabel;				
				}
			
				if(type == 25) {
					isStepParticipated = ParticipationStore.getInstance().getBoolean(context, "participateFlag", key, false);
					if(isStepParticipated)
						rewardStr = offerwallConfig.participateLabelAlt;				
				}
				
				if(isStepParticipated) {
					holder.reward.setText(" "+rewardStr+" ");
				}
				else if(reward == null || reward.length() == 0)				
					holder.reward.setText("");
				else
					holder.reward.setText(reward);
			}
			
			if(APCustomOfferwallLayout.titleTvResId != 0)
			{
				holder.title.setText(title);
			}
			
			// Hides the schedule and clears the icon filter for rows not participated, mirroring
			// the built-in path's reset of reused rows.
			if(!isParticipated) {
				if(APCustomOfferwallLayout.partiTypeTvResId != 0)
				{
					holder.partiType.setText(partiTypeText);
				}
				
				if(APCustomOfferwallLayout.scheduleTvResId != 0)
				{
					holder.schedule.setVisibility(View.GONE);
				}
				
				if(APCustomOfferwallLayout.campaignIconIvResId != 0)
				{
					holder.campaignIcon.clearColorFilter();
				}
				
			}
			else {
				
				// rewardType 1 picks rewardLabel and any other value picks rewardLabelAlt. The
				// schedule text is the same either way.
				if(rewardType == 1) {
					
					if(APCustomOfferwallLayout.partiTypeTvResId != 0)
					{
						holder.partiType.setText(offerwallConfig.rewardLabel);
					}
					
					if(APCustomOfferwallLayout.scheduleTvResId != 0)
					{
						holder.schedule.setText(schedule);
					}
				
				
				}
				else {
								
					if(APCustomOfferwallLayout.partiTypeTvResId != 0)
					{						
						holder.partiType.setText(offerwallConfig.rewardLabelAlt);
					}
					
					if(APCustomOfferwallLayout.scheduleTvResId != 0)
					{
						holder.schedule.setText(schedule);
					}
				
				}
					
				// The schedule is shown only for participated campaigns, and the branch above
				// hides it otherwise.
				if(APCustomOfferwallLayout.scheduleTvResId != 0)
				{
					holder.schedule.setVisibility(View.VISIBLE);
				}
				
				if(APCustomOfferwallLayout.campaignIconIvResId != 0)
				{
					holder.campaignIcon.setColorFilter(0x1a000000, PorterDuff.Mode.SRC_ATOP);
				}				
				
			}
			
			if(APCustomOfferwallLayout.badgeIconIvResId != 0)
			{
				if(badgeType == 1) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/badge_new.png"));
				}
				else if(badgeType == 2) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/badge_hot.png"));
				}
				else if(badgeType == 3) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageBitmap(ImageResources.getBitmap(context, "com/igaworks/adpopcorn/res/badge_end.png"));
				}
				else {
					holder.badgeIcon.setVisibility(View.GONE);
				}	
			}
			
			
			// Only the custom layout shows the campaign's condition text.
			if(APCustomOfferwallLayout.conditionTvResId != 0)
			{
				holder.condition.setText(campaign.getCondition());
			}
						
			// Here the thumbnail goes into campaignIcon at the same 128*density size that the
			// built-in path uses.
			if(APCustomOfferwallLayout.campaignIconIvResId != 0)
			{
				holder.campaignIcon.setTag(thumbnailUrl);
				ImageLoader.load(context, thumbnailUrl, holder.campaignIcon, (int)(128 * density), (int)(128 * density),null);
			}
			
			// Tracked like built-in rows so that recycle() also covers custom-layout views.
			viewRefs.add(new WeakReference(convertView));
		}
		
		return convertView;
	}

}
