package app.widget.type;

/**
 * The second value has no setter, so it is always the empty string.
 */
public class StringPair{
	
	private String first = new String("");
	
	private String second = new String("");
	
	public String getSecond(){
		return this.second;
	}
	
	public void setFirst(String first){
		this.first = first;
	}
	
	public String getFirst(){
		return this.first;
	}
	
	/**
	 * Throws ClassCastException for an argument that is not a StringPair, and NullPointerException
	 * for null. hashCode is not overridden, so equal pairs may hash differently.
	 */
	@Override
	public boolean equals (Object stringpair)
	{
		if(this.first.equals(((StringPair)stringpair).getFirst()) && this.second.equals(((StringPair)stringpair).getSecond()))
			return true;
		else
			return false;
	}
};
