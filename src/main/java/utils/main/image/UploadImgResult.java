package utils.main.image;

/**
 * The "data" object of an image upload reply (read with Gson when hr is 0). Nothing reads its
 * fields, so it keeps none.
 */
public class UploadImgResult {
}
