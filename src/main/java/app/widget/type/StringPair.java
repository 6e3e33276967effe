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
	 * False for null or an argument that is not a StringPair; equal pairs have equal hash codes.
	 */
	@Override
	public boolean equals (Object stringpair)
	{
		if(!(stringpair instanceof StringPair))
			return false;
		if(this.first.equals(((StringPair)stringpair).getFirst()) && this.second.equals(((StringPair)stringpair).getSecond()))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode()
	{
		return 31 * this.first.hashCode() + this.second.hashCode();
	}
};
