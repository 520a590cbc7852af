/*
 * Declares an empty class that has no fields and no methods.
 */
package com.lorvatix;

public class RegistrationIntentService {

}
