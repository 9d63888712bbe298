/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.plus.model.people;

public class Person
{
	public String getId() { return ""; }
}
