/*
 * Stand-in for the Adpopcorn ad SDK's event listener: told when the offerwall closes
 * (see IgawAdpopcorn.openOfferWall).
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener
{
	void OnClosedOfferWallPage();
}
