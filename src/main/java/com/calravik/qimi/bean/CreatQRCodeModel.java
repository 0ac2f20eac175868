/*
 * Adds no fields, so only the inherited code and msg are carried.
 */
package com.calravik.qimi.bean;

public class CreatQRCodeModel extends BaseModel {
}
