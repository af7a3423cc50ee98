/*
 * File extensions whose string form is a dot plus the lowercase constant name, so JPEG gives
 * .jpeg.
 */
package org.bribemex.api.io.fs;

public enum Extension {
	
	ZIP, PNG, JPG, JPEG, JSON;
	
	@Override
	public String toString() {
		return "." + this.name().toLowerCase();
	}
}
