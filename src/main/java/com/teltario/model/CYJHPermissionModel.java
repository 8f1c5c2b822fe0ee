package com.teltario.model;

/**
 * A runtime permission to ask for, with the name shown to the player.
 */
public class CYJHPermissionModel {
	private String permissions;
	private String permissionsName;

	public String getPermissions() {
		return permissions;
	}

	public void setPermissions(String permissions) {
		this.permissions = permissions;
	}

	public String getPermissionsName() {
		return permissionsName;
	}

	public void setPermissionsName(String permissionsName) {
		this.permissionsName = permissionsName;
	}
}
