/*
 * Response holding a success value kept as a string, not a boolean.
 */
package com.obvirix.models;

public class SuccessResponse {

    public String success;
}
