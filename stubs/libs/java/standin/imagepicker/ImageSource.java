package standin.imagepicker;

/**
 * Stand-in for the image-picker library the scene picture chooser uses (obfuscated in the app as
 * d.b.a.*, served by no registry): where a picked image came from.
 */
public enum ImageSource {
    GALLERY
}
