/*
 * A bean for one scored result: title, comment, image and link strings plus an integer score, each
 * with a getter and a setter.
 */
package com.valrato.cc.model;

public class ScoreItem {

	private String title, comment, image, url;

	/**
	 * Stays 0 when setScore is never called.
	 */
	private int score;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
