/*
 * An ORMLite table row holding a user id and two long timestamps, one local and one from the
 * server.
 */
package com.valrato.cc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Contact {

	@DatabaseField
	public String userId;

	@DatabaseField
	public long locTime;

	@DatabaseField
	public long serverTime;
}
