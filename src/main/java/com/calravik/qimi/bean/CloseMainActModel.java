/*
 * Declares no fields or methods, so only its type tells it apart from other objects.
 */
package com.calravik.qimi.bean;

public class CloseMainActModel {
}
