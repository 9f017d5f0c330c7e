/*
 * Declares a public class that has no members.
 */
package com.velsario.adsdk;

public class Vserv {

}
