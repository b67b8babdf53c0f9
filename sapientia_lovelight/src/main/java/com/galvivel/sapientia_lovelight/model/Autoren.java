/*
 * Plain mutable holder for one row of a category or author list, filled field by field from the
 * server's JSON. Every field is a String, including anzahl, the quote count that the tests parse
 * as an integer.
 */
package com.galvivel.sapientia_lovelight.model;

public class Autoren {

	private String objectId;
	private String title;
	private String image;
	private String anzahl;
	private String beschreibung;

	public Autoren() {
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAnzahl() {
		return anzahl;
	}

	public void setAnzahl(String anzahl) {
		this.anzahl = anzahl;
	}

	public String getBeschreibung() {
		return beschreibung;
	}

	public void setBeschreibung(String beschreibung) {
		this.beschreibung = beschreibung;
	}
}
