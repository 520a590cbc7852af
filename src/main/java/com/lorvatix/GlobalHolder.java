/*
 * Keeps one PickerManager in a process-wide singleton: PickerBuilder.start stores it there, and it
 * stays until the next start replaces it, since nothing in this class clears it.
 */
package com.lorvatix;

/**
 * Hands the PickerManager built by PickerBuilder to TempActivity, which runs the picker.
 */
public class GlobalHolder {

    public static final GlobalHolder instance = new GlobalHolder();

    private PickerManager pickerManager;

    private GlobalHolder() {
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }
}
