/*
 * A plain holder for one test or menu entry, filled from the cached list JSON.
 */
package com.valrato.cc.model;

public class CeceItem {

	public String id, title, icon, tip, cat, description;

	public int minVer;

	public boolean dailyUpdate;
}
