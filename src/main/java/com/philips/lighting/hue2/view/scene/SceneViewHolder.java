/*
 * Binds one scene to a card in a RecyclerView list and controls how that card looks and reacts,
 * both in normal mode and in edit mode. bindScene and setEditMode store state and call
 * refreshViews, which resets scale, background, thumbnail, edit button, name text and elevation
 * from the shared fields sceneItem, editMode and dragging. In edit mode, the card background is
 * loaded from the scene's image data once layout is done, then faded in, and the name color is
 * taken from that bitmap. Outside edit mode, a fixed drawable and a fixed color resource are used.
 * Clicks go to the registered listeners, or play a shake animation when no action is allowed.
 */
package com.philips.lighting.hue2.view.scene;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.lighttypes.BulbTypeResolver;
import com.philips.lighting.hue2.common.lighttypes.LightTypeLists;
import com.philips.lighting.hue2.common.lighttypes.LightTypeResolver;
import com.philips.lighting.hue2.common.scenes.SceneEditPolicy;
import com.philips.lighting.hue2.util.NameLengthUtils;
import com.philips.lighting.hue2.util.PaletteColors;
import com.philips.lighting.hue2.util.SceneImageUtils;
import com.philips.lighting.hue2.util.image.ImageLoadTask;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

import hue.libraries.uicomponents.RoundedOutlineProvider;

import java.util.ArrayList;
import java.util.List;

public class SceneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Taken from itemView once at construction and used for resources, Glide and the
     * application-wide editing flag.
     */
    private final Context context;

    @BindView(R.id.scene_card)
    LinearLayout sceneCard;

    @BindView(R.id.scene_thumbnail)
    ImageView thumbImageView;

    @BindView(R.id.scene_name)
    TextView nameTextView;

    @BindView(R.id.scene_edit_button)
    FrameLayout sceneEditButton;

    @BindView(R.id.scene_edit_icon)
    ImageView sceneEditIcon;

    @BindView(R.id.scene_item_container)
    FrameLayout sceneItemContainer;

    private SceneItem sceneItem;
    private boolean editMode;
    private boolean dragging = false;
    private SceneItemClickListener itemClickListener;
    private SceneEditListener editListener;
    private SceneDragListener dragListener;
    private Animation shakeAnimation;
    private AnimatorSet elevationAnimator;
    /**
     * Holds the latest background load so updateBackground can cancel it before posting a new one;
     * a result that still arrives is checked against the bound scene's identifier anyway.
     */
    private ImageLoadTask backgroundLoader;

    /**
     * Views are bound before anything else touches them, and the shake animation is loaded once
     * here so that every playShake reuses the same instance.
     */
    SceneViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        loadShakeAnimation();
    }

    private Drawable getCardBackground(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.scene_card_background);
    }

    /**
     * Reads the application-wide flag on every call, so a change takes effect at the next refresh,
     * click or touch-delegate update.
     */
    private boolean canEdit() {
        return ((HuePlayApplication) context.getApplicationContext()).isSceneEditingEnabled();
    }

    /**
     * sceneItem must be set before any refresh or click, since the update methods and onClick
     * dereference it. The card clips its children to the rounded outline, while the thumbnail only
     * receives an outline provider.
     */
    public void bindScene(SceneItem sceneItem, boolean editMode) {
        this.sceneItem = sceneItem;
        this.editMode = editMode;
        final int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.scene_item_card_corner_radius);
        final int thumbRadius = context.getResources().getDimensionPixelSize(R.dimen.scene_item_thumb_radius);
        sceneCard.setOutlineProvider(new RoundedOutlineProvider(cornerRadius));
        thumbImageView.setOutlineProvider(new RoundedOutlineProvider(thumbRadius));
        sceneCard.setClipToOutline(true);
        itemView.setOnClickListener(this);
        refreshViews();
    }

    public void setItemClickListener(SceneItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEditListener(SceneEditListener listener) {
        this.editListener = listener;
    }

    public void setDragListener(SceneDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * In edit mode, updateNameStyle(null) applies the default color until the posted background
     * load finishes and calls it again with the bitmap. Outside edit mode, updateBackground has
     * already applied the same default style.
     */
    private void refreshViews() {
        updateScale();
        updateBackground();
        loadThumbnail();
        updateEditButton();
        updateNameStyle(null);
        animateElevation();
    }

    /**
     * A running set is stripped of listeners, then ended and cancelled, so no old callback fires
     * and each new animator starts from the elevation the view has now.
     */
    private void animateElevation() {
        if (elevationAnimator != null) {
            elevationAnimator.removeAllListeners();
            elevationAnimator.end();
            elevationAnimator.cancel();
        }
        if (editMode) {
            sceneCard.clearAnimation();
            sceneEditButton.clearAnimation();
            thumbImageView.clearAnimation();
            final List<ObjectAnimator> animatorList = new ArrayList<>();
            // Each animator runs from the view's current elevation to its dimension value, so
            // repeated edit-mode refreshes animate only the remaining difference.
            ObjectAnimator cardAnimator = ObjectAnimator.ofFloat(sceneItemContainer, "elevation", sceneItemContainer.getElevation(), context.getResources().getDimensionPixelSize(R.dimen.scene_item_card_elevation));
            ObjectAnimator editButtonAnimator = ObjectAnimator.ofFloat(sceneEditButton, "elevation", sceneEditButton.getElevation(), context.getResources().getDimensionPixelSize(R.dimen.scene_item_edit_button_elevation));
            ObjectAnimator thumbAnimator = ObjectAnimator.ofFloat(thumbImageView, "elevation", thumbImageView.getElevation(), context.getResources().getDimensionPixelSize(R.dimen.scene_item_thumb_elevation));
            animatorList.add(cardAnimator);
            animatorList.add(editButtonAnimator);
            animatorList.add(thumbAnimator);
            // The array holds exactly the three elevation animators, which the set plays in
            // parallel.
            Animator[] animators = animatorList.toArray(new ObjectAnimator[animatorList.size()]);
            elevationAnimator = new AnimatorSet();
            elevationAnimator.playTogether(animators);
            elevationAnimator.setDuration(itemView.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            elevationAnimator.start();
        } else {
            // Leaving edit mode drops all three elevations to 0 at once, without any animation.
            sceneItemContainer.setElevation(0f);
            sceneEditButton.setElevation(0f);
            thumbImageView.setElevation(0f);
        }
    }

    private void updateScale() {
        // While dragging, the press-state animator is removed so that it cannot reset the drag
        // scale; otherwise a fresh one is inflated from the scale_animator resource.
        sceneItemContainer.setStateListAnimator(dragging ? null : AnimatorInflater.loadStateListAnimator(context, R.animator.scale_animator));
        if (dragging) {
            // Dragging enlarges the container to 110% on both axes; for example, a 200 px wide
            // card appears 220 px wide.
            sceneItemContainer.animate().scaleY(1.1f);
            sceneItemContainer.animate().scaleX(1.1f);
        } else {
            sceneItemContainer.animate().scaleY(1f);
            sceneItemContainer.animate().scaleX(1f);
        }
    }

    private void updateBackground() {
        final Context context = itemView.getContext();
        sceneCard.clearAnimation();
        // Any earlier load is cancelled before a new one is queued for the freshly bound scene.
        if (editMode) {
            if (backgroundLoader != null) {
                backgroundLoader.cancel(true);
            }
            // Posted so the card has been measured before its size is used
            sceneCard.post(() -> loadBackground(context));
        } else {
            sceneCard.setBackground(getCardBackground(context));
            updateNameStyle(null);
        }
    }

    /**
     * The load receives the card's current size together with the scene's identifier and image
     * data. The callback applies a result only if the holder still shows the scene whose
     * identifier matches the returned id, because a recycled holder may have been rebound in the
     * meantime.
     */
    private void loadBackground(Context context) {
        backgroundLoader = new ImageLoadTask(sceneCard.getWidth(), sceneCard.getHeight(), sceneItem.getScene().getIdentifier(), sceneItem.getScene().getImageData(), new ImageLoadTask.ImageLoadListener() {
            @Override
            public void onImageLoaded(String companyId, Bitmap bitmap) {
                if (sceneCard != null && sceneItem != null && sceneItem.getScene().getIdentifier().equals(companyId)) {
                    if (bitmap != null) {
                        RoundedBitmapDrawable roundedBackground = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        roundedBackground.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.scene_item_card_corner_radius));
                        Drawable current = getCurrentBackground();
                        TransitionDrawable td;
                        // With no current background, the fade starts from the default card
                        // drawable, so the transition always has a first layer.
                        if (current == null) {
                            td = new TransitionDrawable(new Drawable[]{
                                    getCardBackground(context),
                                    roundedBackground
                            });
                        } else {
                            td = new TransitionDrawable(new Drawable[]{
                                    current,
                                    roundedBackground
                            });
                        }
                        // The new image fades in over the system's short animation time.
                        td.startTransition(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
                        sceneCard.setBackground(td);
                    } else {
                        // A null bitmap falls back to the default card drawable, and the name then
                        // gets the default color.
                        sceneCard.setBackground(getCardBackground(context));
                    }
                    updateNameStyle(bitmap);
                }
            }

            // A previous transition is unwrapped to its top layer (index 1). Each new fade then
            // starts from the last loaded image, and transitions are never nested inside one
            // another.
            private Drawable getCurrentBackground() {
                Drawable background = sceneCard.getBackground();
                if (background instanceof TransitionDrawable) {
                    TransitionDrawable transitionDrawable = (TransitionDrawable) background;
                    return transitionDrawable.getDrawable(1);
                } else {
                    return background;
                }
            }
        });
        backgroundLoader.execute();
    }

    private void updateNameStyle(Bitmap bitmap) {
        // NameLengthUtils decides between one and two lines, and the max lines are set before the
        // text.
        nameTextView.setMaxLines(NameLengthUtils.isSingleLine(sceneItem.getName()) ? 1 : 2);
        nameTextView.setText(sceneItem.getName());
        // The color is derived from the bitmap only in edit mode with a loaded image; every other
        // case uses the same fixed color.
        if (editMode) {
            if (bitmap == null) {
                nameTextView.setTextColor(ContextCompat.getColor(context, R.color.white_opaque_50));
            } else {
                nameTextView.setTextColor(PaletteColors.getTextColor(bitmap));
            }
        } else {
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.white_opaque_50));
        }
    }

    /**
     * Both caches are turned off, so every bind fetches the image again. The placeholder is shown
     * while loading and also replaces a failed or null URL.
     */
    private void loadThumbnail() {
        final Resources resources = context.getResources();
        final int radius = resources.getDimensionPixelSize(R.dimen.scene_item_thumb_radius);
        String url = getThumbnailUrl();
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(radius))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.scene_thumb_placeholder)
                        .error(R.drawable.scene_thumb_placeholder))
                .into(thumbImageView);
    }

    /**
     * A scene's own image name takes priority. Otherwise the image resource for the scene's light
     * or bulb type is used, and the result is null when neither applies.
     */
    private String getThumbnailUrl() {
        String url = null;
        if (!TextUtils.isEmpty(sceneItem.getScene().getImageName())) {
            url = SceneImageUtils.getImageUrl(sceneItem.getScene().getImageName(), context);
        } else {
            SceneTypeInfo type = findSceneType(sceneItem.getScene().getSceneType());
            if (type != null) {
                url = SceneImageUtils.getResourceUrl(type.getImageResource(), context.getResources());
            }
        }
        return url;
    }

    /**
     * Light types are checked before bulb types, so a value found in both lists resolves as a
     * light type; an unknown type returns null.
     */
    private SceneTypeInfo findSceneType(int sceneType) {
        if (new LightTypeLists().getLightTypes().contains(sceneType)) {
            return new SceneTypeInfo(LightTypeResolver.resolve(sceneType));
        } else if (new LightTypeLists().getBulbTypes().contains(sceneType)) {
            return new SceneTypeInfo(BulbTypeResolver.resolve(sceneType));
        }
        return null;
    }

    private void updateEditButton() {
        sceneEditButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        sceneEditIcon.setEnabled(canEdit());
        sceneEditButton.setEnabled(canEdit());
        // The touch delegate is updated in a post so that the button's hit rect reflects a
        // completed layout.
        View parent = (View) sceneEditButton.getParent();
        parent.post(() -> updateTouchDelegate(parent));
    }

    // Enlarges the edit button's touch area on its parent while editing is possible
    private void updateTouchDelegate(final View parent) {
        // The button's hit rect, in parent coordinates, grows by the touch-target size on every
        // side. For example, with a size of 12 px, (100,10,140,50) becomes (88,-2,152,62). Any
        // other case removes the delegate.
        if (editMode && canEdit()) {
            final int touchTargetSize = sceneEditButton.getContext().getResources().getDimensionPixelSize(R.dimen.scene_item_edit_button_touch_target);
            final Rect parentRect = new Rect();
            sceneEditButton.getHitRect(parentRect);
            parentRect.top -= touchTargetSize;
            parentRect.left -= touchTargetSize;
            parentRect.bottom += touchTargetSize;
            parentRect.right += touchTargetSize;
            parent.setTouchDelegate(new TouchDelegate(parentRect, sceneEditButton));
        } else {
            parent.setTouchDelegate(null);
        }
    }

    private void loadShakeAnimation() {
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    private void playShake() {
        itemView.startAnimation(shakeAnimation);
    }

    /**
     * Changing mode reruns the whole refresh, including the background load and the elevation
     * animation.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refreshViews();
    }

    /**
     * Only the scale is updated here; the listener is notified after it.
     */
    public void setDragMode(boolean dragMode) {
        this.dragging = dragMode;
        updateScale();
        if (dragListener != null) {
            dragListener.onSceneDrag();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a click listener, every click only shakes the card.
        if (itemClickListener == null) {
            playShake();
            return;
        }
        if (editMode) {
            // In edit mode, a click goes through only if the application allows editing and
            // SceneEditPolicy accepts the scene; otherwise the card shakes.
            if (canEdit() && SceneEditPolicy.isEditable(sceneItem.getScene())) {
                itemClickListener.onSceneItemClicked(sceneItem, getAdapterPosition(), getCenterInWindow(), v);
            } else {
                playShake();
            }
        } else {
            // Outside edit mode, the click is always forwarded. editMode is then set to true
            // without refreshing the views, so the next click takes the edit-mode branch.
            itemClickListener.onSceneItemClicked(sceneItem, getAdapterPosition(), getCenterInWindow(), v);
            editMode = true;
        }
    }

    /**
     * Wired to the edit button's click listener by SceneViewHolder_ViewBinding.
     */
    @OnClick(R.id.scene_edit_button)
    public void onSceneEditClick(View v) {
        editListener.onSceneItemEdit(sceneItem, getAdapterPosition());
    }

    public SceneItem getScene() {
        return sceneItem;
    }

    /**
     * Adds half the item's size to its window position; for example, a 200×100 view at (20,300)
     * yields (120,350).
     */
    private int[] getCenterInWindow() {
        final int[] outCoords = new int[2];
        itemView.getLocationInWindow(outCoords);
        outCoords[0] += itemView.getWidth() / 2;
        outCoords[1] += itemView.getHeight() / 2;
        return outCoords;
    }
}
