/*
 * Holds a UUID and an image in two independent forms: setEncoded stores Base64 text made from a
 * bitmap, setDecoded stores a bitmap made from Base64 text, and neither setter updates the other
 * field.
 */
package com.bellanix.bean;

import android.graphics.Bitmap;

public class Image_bean {
	private String encoded;
	private Bitmap decoded;
	private String UUID;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getEncoded() {
		return encoded;
	}

	public void setEncoded(Bitmap image) {
		this.encoded = ImageB64.encodeTobase64(image);
	}

	public Bitmap getDecoded() {
		return decoded;
	}

	public void setDecoded(String result) {
		this.decoded = ImageB64.decodeBase64(result);
	}
}
