package com.teltario.model;

/**
 * The signed-in account. An empty uid means nobody is logged in.
 */
public class CYJHUserInfo {
	public static String ChenYouUid = "";
	public static String ChenYouSsion = "";
	public static String ChenYouToken = "";
	public static String ChenYouOAID = "";
}
