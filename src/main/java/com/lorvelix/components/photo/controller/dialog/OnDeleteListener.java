/*
 * Callback the dialogs use to report a delete: DeletePicDialog passes an image path and TxtDialog
 * passes the shown text.
 */
package com.lorvelix.components.photo.controller.dialog;

public interface OnDeleteListener {
    void onDelete(String path);
}
