/*
 * Deprecated tag model whose equals and hashCode depend only on tag. Two tags with the same name
 * but a different tagid or goodnum therefore count as equal in sets and maps.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class PhotoTagsLite implements Serializable
{

	@SerializedName("tag")
	public String tag;

	@SerializedName("tagid")
	public String tagid;

	@SerializedName("goodnum")
	public int goodnum;

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null tag hashes to 31 (31 * 1 + 0), matching equals, which treats two null tags as
		// equal.
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so a PhotoTags never equals a PhotoTagsLite with the
		// same tag.
		if (getClass() != obj.getClass())
			return false;
		PhotoTagsLite other = (PhotoTagsLite) obj;
		if (tag == null)
		{
			if (other.tag != null)
				return false;
		} else if (!tag.equals(other.tag))
			return false;
		return true;
	}
}
