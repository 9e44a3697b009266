package standin.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image-picker library the scene picture chooser uses (obfuscated in the app as
 * d.b.a.*, served by no registry): it asks the device for a picture (the system's picker of
 * images) and reads the activity result back into the callbacks.
 */
public final class ImagePicker {
    /** The request code of the picker's activity, also the "type" handed to the callbacks. */
    public static final int REQUEST_PICK_PICTURE = 0x3471;

    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    /** Lets the user pick a picture of the device. */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_PICTURE);
    }

    /** Hands the picker's result to the callbacks; results of other requests are left alone. */
    public static void handleActivityResult(Context context, int requestCode, int resultCode, Intent data,
            ImagePickerCallbacks callbacks) {
        if (requestCode != REQUEST_PICK_PICTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, requestCode);
            return;
        }
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null && clip.getItemCount() > 1) {
            List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            callbacks.onImagesPicked(requestCode, uris);
        } else if (data != null && data.getData() != null) {
            callbacks.onImagePicked(ImageSource.GALLERY, requestCode, data.getData());
        } else {
            callbacks.onImagePickerError(ImageSource.GALLERY, requestCode, "No picture was picked");
        }
    }
}
