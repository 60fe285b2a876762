/*
 * Empty class with no fields or methods, carrying no data.
 */
package com.prinora.jieke.bean;

public class ModelcashItem {

}
