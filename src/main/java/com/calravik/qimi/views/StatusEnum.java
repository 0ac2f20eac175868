/*
 * Names the three states of a load: running, succeeded and failed.
 */
package com.calravik.qimi.views;

public enum StatusEnum {
    Loading,
    LoadSuccess,
    LoadFailure
}
