/*
 * Holds a status and a list of inner photo entries carrying ids, path, description, time and
 * praise count.
 */
package com.misanix.jdattendance.bean;

import java.util.List;

public class ClassPhotoBean {
	public class photoAlbums {
		public int photoAlbumId;
		public int classId;
		public int userId;
		public String photoPath;
		public String description;
		public String datetime;
		public int praiseCount;
	}

	public int status;
	public List<photoAlbums> photoAlbums;

}
