package com.prinono.cloud.view.dialog;

/**
 * Settings shared by the input dialogs. popupWidth 0 keeps the library's width; the confirm button
 * of an input dialog leaves the dialog open unless dismissOnConfirm is set, so the callback decides.
 */
public class DialogFlags {
    public static int popupWidth = 0;
    public static boolean dismissOnConfirm = false;
}
