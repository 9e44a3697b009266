package standin.imagepicker;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the image-picker library the scene picture chooser uses (obfuscated in the app as
 * d.b.a.*, served by no registry): what the picker hands back from its activity result.
 */
public interface ImagePickerCallbacks {
    void onImagePicked(ImageSource source, int type, Uri imageUri);

    void onImagesPicked(int type, List<? extends Uri> imageUris);

    void onCanceled(ImageSource source, int type);

    void onImagePickerError(ImageSource source, int type, String error);
}
