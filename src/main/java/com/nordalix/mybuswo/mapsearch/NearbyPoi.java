/*
 * Holds one point of interest, with every field kept as text, including the x and y coordinates
 * and the distance. PoiXmlParser fills address, name, x, y and tel, and leaves distance and
 * typeName null. toString leaves out distance and typeName.
 */
package com.nordalix.mybuswo.mapsearch;

public final class NearbyPoi
{
	private String address;
	private String distance;
	private String name;
	private String tel;
	/**
	 * x and y are kept as the raw strings from the XML; nothing here parses or checks them.
	 */
	private String x;
	private String y;
	private String typeName;

	public final String getAddress()
	{
		return this.address;
	}

	public final String getDistance()
	{
		return this.distance;
	}

	public final String getName()
	{
		return this.name;
	}

	public final String getTel()
	{
		return this.tel;
	}

	public final String getX()
	{
		return this.x;
	}

	public final String getTypeName()
	{
		return this.typeName;
	}

	public final void setTypeName(String paramString)
	{
		this.typeName = paramString;
	}

	public final String getY()
	{
		return this.y;
	}

	public final void setAddress(String paramString)
	{
		this.address = paramString;
	}

	public final void setDistance(String paramString)
	{
		this.distance = paramString;
	}

	public final void setName(String paramString)
	{
		this.name = paramString;
	}

	public final void setTel(String paramString)
	{
		this.tel = paramString;
	}

	public final void setX(String paramString)
	{
		this.x = paramString;
	}

	public final void setY(String paramString)
	{
		this.y = paramString;
	}

	public final String toString()
	{
		return "Nearby [address=" + this.address + ", name=" + this.name + ", x=" + this.x + ", y=" + this.y + ", tel=" + this.tel + "]";
	}
}
