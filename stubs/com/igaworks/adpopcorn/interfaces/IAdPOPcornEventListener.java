/*
 * SKELETON (compile only): stand-in for the Adpopcorn ad SDK. To be filled in by its issue.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener
{
	void OnClosedOfferWallPage();
}
