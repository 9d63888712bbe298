/*
 * Stand-in for the Adpopcorn SDK's offerwall texts: the labels of the campaign rows and the titles,
 * messages and button texts of the video campaign dialog. Plain English defaults; a host may set
 * its own.
 */
package com.igaworks.adpopcorn.cores.common;

public class OfferwallConfig {
	// Campaign rows: step-participation labels, participated-row labels by reward type, and the
	// participation type labels (video type 16, step types 7, 23 and 25, any other type).
	public String participateLabel = "In progress", participateLabelAlt = "Checked in",
	rewardLabel = "Rewarded", rewardLabelAlt = "Joined",
	videoTypeLabel = "Watch video", stepTypeLabel = "Steps", joinTypeLabel = "Join";

	// Video campaign dialog. rewardCompleteFormat takes the reward name (%s),
	// remainingTimeFormat the seconds still to watch (%d).
	public String alertTitle = "Alert", noticeTitle = "Notice",
	confirmButtonText = "OK", closeButtonText = "Close", retryButtonText = "Retry",
	exitButtonText = "Leave", cancelButtonText = "Keep watching",
	rewardRetryMessage = "Your reward could not be confirmed. Try again?",
	rewardCompleteFormat = "%s is on its way.",
	alreadyParticipatedMessage = "You have already taken part in this campaign.",
	remainingTimeFormat = "Watch %d more seconds to get your reward.",
	watchToEndMessage = "Watch to the end to get your reward.",
	exitConfirmMessage = "Leave now and get no reward?",
	videoErrorMessage = "The video cannot be played.",
	videoIoErrorMessage = "The video could not be loaded.",
	videoUnsupportedMessage = "This video format is not supported.",
	videoTimeoutMessage = "The video took too long to load.",
	videoGuideMessage = "Watch the video to get your reward.",
	videoNoticeMessage1 = "A reward may take a few minutes to arrive.",
	videoNoticeMessage2 = "Mobile data charges may apply.",
	replayText = "Replay", installMoveText = "Install", linkMoveText = "Open",
	installActionText = "Install now", linkActionText = "Learn more";
}
