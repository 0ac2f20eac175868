/*
 * Adds nothing to BaseModel, so only its own type differs from the parent.
 */
package com.calravik.qimi.bean;

public class ElemeAccreditModel extends BaseModel {
}
