package com.galberia.models;

/**
 * The signed-in user, as Gson writes it under "userData".
 */
public class User {
    /**
     * Gson writes these field names as keys, e.g. firstName rather than the legacy first_name.
     */
    public String id;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String authenticationToken;
}
