/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.calravik.qimi.bean;

public class UpdataPassWordModel{
}
