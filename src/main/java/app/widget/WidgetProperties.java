/*
 * Collects named lists of strings and of objects for a widget, each list keyed by property name.
 * The constructor seeds one string key; the add methods append to an existing list or start a new
 * one.
 */
package app.widget;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class WidgetProperties {

	/**
	 * Vectors of strings keyed by property name.
	 */
	private Hashtable<String, Vector<String>> stringValues;
	
	/**
	 * Vectors of objects keyed by property name.
	 */	
	private Hashtable<String, Vector<Object>> objectValues;	

	public WidgetProperties(String key, String... values){
		this.stringValues = new Hashtable<String, Vector<String>>();
		// Arrays.asList is wrapped in a Vector so the seeded list can still grow through
		// addStringValue.
		stringValues.put(key, new Vector<String>(Arrays.asList(values)));
		objectValues = new Hashtable<String,Vector<Object>>();
	}
	
	/**
	 * Returns the stored Vector itself, so changes to it show in this object; an unknown key gives
	 * null.
	 */
	public Vector<Object> getObjectValues(String key){
		return objectValues.get(key);
	}
	
	/**
	 * Hashtable rejects a null key, so a null key throws NullPointerException.
	 */
	public void addObjectValue(String key, Object value){
		Vector<Object> values;
		if(objectValues.get(key)!=null){
			values = objectValues.get(key);
		}else{
			values = new Vector<Object>();
		}				
		values.add(value);
		objectValues.put(key, values);
	}
	
	public void addStringValue(String key, String value){
		Vector<String> values;
		if(stringValues.get(key)!=null){
			values = stringValues.get(key);
		}else{
			values = new Vector<String>();
		}				
		values.add(value);
		stringValues.put(key, values);
	}
	
	
	
	public Vector<String> getStringValues(String key){
		return stringValues.get(key);
	}
	
	
	
}
