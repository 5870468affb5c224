/*
 * Declares an empty class with no fields or methods.
 */
package com.altetro.tyxapp.network;

public class TyxCallback {

}
