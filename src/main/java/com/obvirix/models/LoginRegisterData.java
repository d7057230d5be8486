/*
 * Login or registration payload. The name fields default to empty strings rather than null.
 */
package com.obvirix.models;

public class LoginRegisterData {
	public String backend;
	public String access_token;
	public String email;
	public String password;

	public Boolean register;

	public String client_id;

	public String client_secret;

	public String first_name = "";
	public String last_name = "";

	public String name = "";


}
