/*
 * Builds the Android view tree for one in-app message from its parsed payload. createInAppView
 * starts at the primary container, which must hold a nested container and a close-button widget.
 * createContainer2 then recurses through child containers and turns each widget into a text,
 * button, image, GIF, rating or video view. Percentage margins, padding and sizes are resolved
 * against the device dimensions, and border widths are gathered into primaryContainerOffset so
 * nested backgrounds shrink to fit inside the primary border. Any failure aborts the whole build,
 * which createInAppView turns into a null result and, for some exception types, a reported failure
 * code.
 */
package app.inapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.moengage.inapp.R;
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar;
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar;

import handler.ActionExecutor;
import handler.ActivityHolder;
import handler.GifImageLoader;

import model.ChildElement;
import model.ContainerData;
import model.ViewArgs;
import model.WidgetData;
import model.Padding;
import model.RawMargin;
import model.RawPadding;
import model.TextContent;
import model.Payload;
import model.AnimationInfo;

import java.io.File;
import java.util.List;

import widgetaction.RatingAction;

import enums.CenterPosition;
import enums.ElementType;
import enums.ParentLayout;
import enums.ScreenType;
import enums.WidgetType;

import style.ButtonStyle;
import style.CloseButtonStyle;
import style.ContainerStyle;
import style.ImageStyle;
import inapp.rating.style.InAppStyle;
import style.RatingStyle;
import style.TextStyle;

import sdk.Size;
import sdk.SdkInstance;

import utils.ContextUtils;
import utils.LibraryUtils;

import action.Action;

import rating.CustomRatingData;
import rating.CustomRatingItem;

import exceptions.InAppException;
import exceptions.ImageFetchException;
import exceptions.VideoFetchException;

import global.ThreadHolder;

import media.MediaCache;

/**
 * Holds mutable build state (containerId, primaryContainerOffset, container, inAppView) that is
 * set during one build and read later, so one instance serves one payload; the view factories it
 * owns share its context, arguments, payload and density.
 */
public class ViewEngine extends BaseViewEngine {

    public final Size deviceDimensions;
    public final int statusBarHeight;
    public final float density;
    public final SdkInstance sdkInstance;
    public final Payload payload;
    public final MediaCache mediaCache;
    public final ViewFactory viewFactory;
    public final RatingWidgetCreator ratingBarFactory;
    /**
     * Id of the nested container under the primary. createContainer2 skips its own margin, padding
     * and background for the container with this id, because createNestedContainer applies those
     * to the wrapper instead.
     */
    public int containerId;
    /**
     * Pixels taken by the primary container's border on both sides; for example, a 2dp border at
     * density 3 gives 12x12. It is set by calculateContainerDimensions with the primary flag and
     * read by every later non-primary call and by styleContainer2, so it is null until
     * createPrimaryContainer2 has started.
     */
    public Size primaryContainerOffset;
    /**
     * Wrapper returned by createNestedContainer. applyCloseButtonPosition aligns the close button
     * to this view's id, so it must be assigned before the button is positioned.
     */
    public View container;
    /**
     * Root view passed to the action executor for clicks and rating changes; it stays null if the
     * build fails before assignment.
     */
    public View inAppView;

    /**
     * The base class receives the application context, while the density and the media cache use
     * the given context; both factories get the same density, so their pixel maths matches the
     * pixel maths here.
     */
    public ViewEngine(
            Context context,
            SdkInstance sdkInstance,
            Payload payload,
            ViewArgs viewArgs
    ) {
        super(context.getApplicationContext(), payload, viewArgs);
        this.sdkInstance = sdkInstance;
        this.payload = payload;
        this.mediaCache = new MediaCache(context, sdkInstance);
        this.deviceDimensions = viewArgs.deviceDimensions;
        this.statusBarHeight = viewArgs.statusBarHeight;
        this.density = context.getResources().getDisplayMetrics().density;
        viewFactory = new ViewFactory(context, sdkInstance, viewArgs, payload, mediaCache, density);
        // The rating factory is built with the application context, unlike the view factory, which
        // gets the given context.
        ratingBarFactory = new RatingWidgetCreator(context.getApplicationContext(), sdkInstance, viewArgs, payload, density);
    }

    /**
     * Returns the finished root view or null. Every Throwable from the build is caught here,
     * logged, and for three exception types also reported against the payload with a failure code,
     * so callers need only a null check.
     */
    @SuppressLint("WrongThread")
    public View createInAppView() {
        try {
            // Messages go to the logger as lambdas, leaving string building to the logger's call.
            sdkInstance.logger.log(() -> logInAppCampaignId());
            sdkInstance.logger.log(() -> logDeviceDimensions());
            // A null primary view ends the build before back handling and the entrance animation
            // are attached.
            inAppView = createPrimaryContainer2(payload.getPrimaryContainer());
            if (inAppView == null) {
                return null;
            }
            // Back handling is attached to the root, so the root must take focus to receive the
            // key events.
            enableBackPressHandling(inAppView);
            sdkInstance.logger.log(() -> logCreateInAppCompleted());
            ContainerStyle containerStyle = (ContainerStyle) payload.getPrimaryContainer().style;

            /*
              Setting animation onLoad
             */
            if (containerStyle.animation != null && containerStyle.animation.entrance != -1) {
                // Entrance is an animation resource id, with -1 meaning none. Fill-after keeps the
                // view in its final animated state instead of snapping back to the start.
                Animation animation = AnimationUtils.loadAnimation(getContext(), containerStyle.animation.entrance);
                animation.setFillAfter(true);
                inAppView.setAnimation(animation);
            }
            // A clickable root consumes taps on its empty areas, so they do not reach the views
            // beneath it.
            inAppView.setClickable(true);
            return inAppView;
        } catch (Throwable t) {
            sdkInstance.logger.log(1, t, () -> ViewEngine.logCreateInApp());
            // UnsupportedOperationException comes from the image and background paths when Glide
            // is absent; any other Throwable is only logged.
            if (t instanceof UnsupportedOperationException) {
                reportFailure(payload, "IMP_GIF_LIB_MIS", sdkInstance);
            } else if (t instanceof ImageFetchException) {
                reportFailure(payload, "IMP_IMG_FTH_FLR", sdkInstance);
            } else if (t instanceof VideoFetchException) {
                reportFailure(payload, "IMP_VDO_FTH_FLR", sdkInstance);
            }
            return null;
        }
    }

    /**
     * Builds the outer RelativeLayout in a fixed order: nested container, measurement, close
     * button, then sizing and styling. The close button needs the container field and the final
     * height, so these steps cannot be reordered.
     */
    public final View createPrimaryContainer2(ContainerData primaryContainer) throws InAppException, ImageFetchException, IllegalStateException, VideoFetchException {
        sdkInstance.logger.log(() -> ViewEngine.logCreatePrimaryContainer());
        RelativeLayout mainContainer = new RelativeLayout(getContext());
        ContainerStyle parentContainerStyle = (ContainerStyle) primaryContainer.style;
        // This call must come before any nested build, because it stores primaryContainerOffset,
        // which every later non-primary call adds to.
        primaryContainerOffset = calculateContainerDimensions(primaryContainer, true);
        // Adding 20000 to container ids and 30000 to widget ids in createWidget2 puts them in
        // separate ranges; for example, container 4 gets id 20004 and widget 4 gets id 30004.
        mainContainer.setId(primaryContainer.id + 20_000);
        // Only the first CONTAINER child is used; a primary container without one is rejected with
        // IllegalStateException.
        ChildElement childElement = findWidgetByType(primaryContainer.children, ElementType.CONTAINER);
        if (childElement == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }
        ContainerData child = (ContainerData) childElement.widget;
        // A null nested view is treated as a failed build and becomes an InAppException.
        View childView = createNestedContainer(child, mainContainer);
        if (childView == null) {
            throw new InAppException("One of the container/widget creation wasn't successful cannot create view further");
        }
        container = childView;
        mainContainer.addView(container);
        // The first WIDGET child must exist and be a close button even when it is not visible; any
        // other widget type aborts the build.
        ChildElement childElement1 = findWidgetByType(primaryContainer.children, ElementType.WIDGET);
        if (childElement1 == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }
        WidgetData widget = (WidgetData) childElement1.widget;
        if (widget.viewType != WidgetType.CLOSE_BUTTON) {
            throw new IllegalStateException("Unexpected Widget type. Expected widget type is close button.");
        }
        // The campaign size comes from the primary style's percentages of the device size.
        Size parentContainerDimensions = ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, parentContainerStyle);
        sdkInstance.logger.log(() -> logPrimaryContainerCampaignDimension(parentContainerDimensions));
        // The layout is measured unconstrained after the nested view is added, and the larger
        // height wins; for example, a 600px campaign height against 720px measured gives 720px.
        Size childContainerDimensions = measureView(mainContainer);
        sdkInstance.logger.log(() -> logPrimaryContainerComputedDimension(childContainerDimensions));
        parentContainerDimensions.height = Math.max(parentContainerDimensions.height, childContainerDimensions.height);
        // An invisible close button is not added, but the payload checks above still apply.
        if (widget.component.style.visible) {
            View closeButton = createCloseButtonView(widget, parentContainerDimensions);
            applyCloseButtonPosition(closeButton, (CloseButtonStyle) widget.component.style);
            mainContainer.addView(closeButton);
        }
        // Sizing runs after the close button is added, using the height already raised to the
        // measured content.
        setPrimaryContainerDimensions2(primaryContainer, parentContainerDimensions, mainContainer);
        styleContainer2(mainContainer, (ContainerStyle) primaryContainer.style,
                parentContainerDimensions, true, primaryContainerOffset);
        // Clips the children to the view outline, so content does not draw past the shaped
        // background.
        mainContainer.setClipToOutline(true);
        sdkInstance.logger.log(() -> ViewEngine.logPrimaryContainerCompleted());
        return mainContainer;
    }

    /**
     * Wraps the nested LinearLayout in a RelativeLayout that carries the margins, styled
     * background and centring. Setting containerId first tells createContainer2 not to apply those
     * to the inner layout as well.
     */
    @SuppressLint("ResourceType")
    public final View createNestedContainer(ContainerData containerData, RelativeLayout parentLayout)
            throws InAppException, ImageFetchException, VideoFetchException {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        containerId = containerData.id;
        // The whole subtree below the nested container is built here, before the wrapper is sized.
        View containerView = createContainer2(containerData, parentLayout);
        if (containerView == null) {
            throw new InAppException("One of the container/widget creation wasn't successful cannot create view further");
        }
        // Layout params must be set before centerView, which casts them to RelativeLayout params
        // and amends them.
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMargins(layoutParams, containerData.style);
        relativeLayout.setLayoutParams(layoutParams);
        // Width comes from the campaign percentage and height from measuring the built content, so
        // the content decides how tall the wrapper gets.
        Size secondaryContainerDimension = new Size(
                ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, containerData.style).width,
                measureView(containerView).height);
        sdkInstance.logger.log(() -> logCreatePopUp(secondaryContainerDimension));
        // Styled as a non-primary container, so a background image here is reduced by the primary
        // border offset on both sides.
        styleContainer2(relativeLayout, (ContainerStyle) containerData.style, secondaryContainerDimension,
                false, primaryContainerOffset);
        relativeLayout.addView(containerView);
        centerView(relativeLayout, payload.getPosition());
        relativeLayout.setId(12345);
        return relativeLayout;
    }

    /**
     * Recursively builds a LinearLayout from the children in payload order. Invisible children are
     * skipped, and a null child view aborts the whole build with InAppException.
     */
    public final View createContainer2(ContainerData containerData, RelativeLayout relativeLayout)
            throws InAppException, ImageFetchException, VideoFetchException {
        LinearLayout linearLayout = new LinearLayout(getContext());
        switch (containerData.orientation) {
            case VERTICAL:
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                break;
            case HORIZONTAL:
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Horizontal rows centre their children across the row.
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        // Both the WIDGET and CONTAINER cases assign this before the null check below.
        View childView = null;
        for (ChildElement childEl : containerData.children) {
            switch (childEl.type) {
                case WIDGET:
                    WidgetData widget = (WidgetData) childEl.widget;
                    if (!widget.component.style.visible) {
                        sdkInstance.logger.log(() -> ViewEngine.logWidgetNotDisplayed(widget));
                        continue;
                    }
                    // Each widget receives the pixels taken by this container's border plus the
                    // primary offset; for example, 12px of its own plus 12px from the primary
                    // gives 24px. NON_INTRUSIVE widgets subtract that from their width.
                    childView = createWidget2(widget, containerData.orientation, relativeLayout,
                            calculateContainerDimensions(containerData, false));
                    break;
                case CONTAINER:
                    ContainerData childContainer = (ContainerData) childEl.widget;
                    if (!childContainer.style.visible) {
                        sdkInstance.logger.log(() -> ViewEngine.logContainerNotDisplayed(childContainer));
                        continue;
                    }
                    // Nested containers recurse with the same RelativeLayout, which full-screen
                    // images and videos use for their wrappers.
                    childView = createContainer2(childContainer, relativeLayout);
                    break;
            }
            if (childView == null) {
                throw new InAppException("One of the container/widget creation wasn't successful cannot create view further");
            }
            linearLayout.addView(childView);
        }
        sdkInstance.logger.log(() -> ViewEngine.logCreateContainer(containerData));
        // This sets RelativeLayout params, and the cast a few steps below relies on them, so this
        // call must come first.
        setContainerDimensions(linearLayout, containerData.style);
        // The container whose id matches containerId is styled by its wrapper; every deeper
        // container styles itself here.
        if (containerId != containerData.id) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            setMargins(layoutParams, containerData.style);
            linearLayout.setLayoutParams(layoutParams);
            Padding padding = convertPadding(containerData.style.padding);
            linearLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            styleContainerBackground(linearLayout, (ContainerStyle) containerData.style);
        }
        linearLayout.setId(containerData.id + 20_000);
        return linearLayout;
    }

    /**
     * Dispatches on viewType. Types without a case leave the view null, which becomes an
     * InAppException, so a new widget type needs a case here.
     */
    public final View createWidget2(WidgetData widget, ParentLayout parentLayout,
                                    RelativeLayout relativeLayout, Size parentContainerDimension)
            throws ImageFetchException, InAppException, VideoFetchException {
        sdkInstance.logger.log(() -> ViewEngine.logCreateWidget(widget));
        View view = null;
        switch (widget.viewType) {
            case TEXT:
            case FEEDBACK_TEXT:
                // FEEDBACK_TEXT shares the text path and differs only in gravity inside
                // createTextView2.
                view = createTextView2(widget, parentLayout, parentContainerDimension);
                break;
            case IMAGE:
                view = createImageView2(widget, parentLayout, relativeLayout, parentContainerDimension);
                break;
            case RATING:
                view = createRatingBar2(widget, parentLayout, parentContainerDimension);
                break;
            case CUSTOM_RATING:
                view = createCustomRatingBarView(widget, parentLayout, parentContainerDimension);
                break;
            case BUTTON:
                view = createButton2(widget, parentLayout, parentContainerDimension);
                break;
            case VIDEO:
                // Video is built entirely by the view factory, which also receives the
                // RelativeLayout.
                view = viewFactory.createVideoView(widget, parentLayout, relativeLayout, parentContainerDimension);
                break;
            default:
                break;
        }
        if (view == null) {
            throw new InAppException("View type not recognised. Type " + widget.viewType);
        }
        // Widget 7, for example, gets id 30007. Every widget is made clickable so that its actions
        // can fire.
        view.setId(widget.id + 30_000);
        view.setClickable(true);
        setClickActions(view, widget.actions);
        return view;
    }

    /**
     * The factory builds the bar; this method only wires the rating listener, which needs both the
     * widget and its component cast to CustomRatingData.
     */
    public final MoECustomRatingBar createCustomRatingBarView(WidgetData widget, ParentLayout parentLayout,
                                                              Size parentContainerDimension) {
        sdkInstance.logger.log(() -> ViewEngine.logCreateCustomRatingBar(widget));
        MoECustomRatingBar ratingBar = ratingBarFactory
                .createCustomRatingBar(widget, parentLayout, parentContainerDimension);
        // The cast assumes a CUSTOM_RATING widget always carries CustomRatingData.
        CustomRatingData ratingData = (CustomRatingData) widget.component;
        ratingBar.setOnRatingBarChangeListener(
                (ratingBar1, rating, fromUser) ->
                        ViewEngine.this.onRatingChanged2(widget, ratingData, ratingBar1, rating, fromUser)
        );
        sdkInstance.logger.log(() -> ViewEngine.logCustomRatingBarCreated());
        return ratingBar;
    }

    /**
     * On each change, looks up the icon for the whole-number part of the rating, adds that icon's
     * attributes to the rating action, and executes the action against the current activity. A
     * missing action, icon or activity only logs and returns. Any Throwable is logged and does not
     * reach the rating bar.
     */
    public final void onRatingChanged2(WidgetData widget, CustomRatingData ratingData, RatingBar ratingBar,
                                       float rating, boolean fromUser) {
        try {
            sdkInstance.logger.log(() -> ViewEngine.logRatingChanged(rating));
            RatingAction ratingAction = ViewUtils.getRatingChangeAction(widget.actions);
            if (ratingAction == null) {
                sdkInstance.logger.log(() -> ViewEngine.logRatingActionNull());
                return;
            }
            // The float is truncated, so ratings 3.5 and 3.0 both look up 3.
            CustomRatingItem ratingItem = ratingData.getRatingIcons().get((int) rating);
            if (ratingItem == null) {
                sdkInstance.logger.log(1, () -> ViewEngine.logRatingIconMissing(rating));
                return;
            }
            // Attributes are added before execution, so the executed action carries the chosen
            // icon's attributes.
            ViewUtils.addAttributes(ratingAction.getAttributes(), ratingItem.getAttributes());
            Activity activity = ActivityHolder.instance.getCurrentActivity();
            if (activity == null) {
                sdkInstance.logger.log(() -> ViewEngine.logRatingNoActivity());
                return;
            }
            // A new executor is built per change, bound to whichever activity is current at that
            // moment.
            ActionExecutor executor = new ActionExecutor(activity, sdkInstance);
            executor.execute(inAppView, ratingAction, payload);
        } catch (Throwable t) {
            sdkInstance.logger.log(1, t, () -> ViewEngine.logCustomRatingBarError());
        }
    }

    /**
     * Builds an editable star bar. Its width comes from the percentage style, its height from
     * realHeight in dp, and its border goes on a background drawable.
     */
    public final MoERatingBar createRatingBar2(WidgetData widget, ParentLayout parentLayout,
                                               Size parentContainerDimension) {
        sdkInstance.logger.log(() -> ViewEngine.logCreateRatingBar(widget));
        MoERatingBar ratingBar = new MoERatingBar(getContext());
        ratingBar.setIsIndicator(false);
        RatingStyle ratingStyle = (RatingStyle) widget.component.style;
        ratingBar.setNumStars(ratingStyle.numberOfStars);
        // Half steps allow ratings such as 3.5; otherwise only whole stars can be chosen.
        if (ratingStyle.isHalfStepAllowed) {
            ratingBar.setStepSize((float) 0.5);
        } else {
            ratingBar.setStepSize((float) 1.0);
        }
        int activeColor = ViewUtils.getColor(ratingStyle.color);
        ratingBar.setColor(activeColor);
        // Height is realHeight scaled by density; for example, 40 at density 2.5 gives 100px.
        Size campaignRatingDimension = new Size(
                ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, ratingStyle).width,
                (int) (ratingStyle.realHeight * density));
        // In NON_INTRUSIVE templates the parent's border exclusion is taken off the width; for
        // example, 900px minus 24px gives 876px.
        if (payload.getTemplateType().equals("NON_INTRUSIVE")) {
            campaignRatingDimension.width -= parentContainerDimension.width;
        }
        int finalCampaignRatingHeightPx = campaignRatingDimension.height;
        int finalCampaignRatingWidthPx = campaignRatingDimension.width;
        sdkInstance.logger.log(() -> ViewEngine.logRatingBarDimensions(campaignRatingDimension));
        LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(finalCampaignRatingWidthPx, finalCampaignRatingHeightPx);
        ViewUtils.setLayoutGravity(ratingLayoutParams, parentLayout);
        // Margins are resolved from percentages through ViewUtils rather than through setMargins.
        Padding margin = ViewUtils.transformMargin(sdkInstance, deviceDimensions, ratingStyle.margin);
        ratingLayoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        ratingBar.setLayoutParams(ratingLayoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (ratingStyle.border != null) {
            ViewUtils.applyBorder(ratingStyle.border, gradientDrawable, density);
        }
        ViewUtils.applyBackgroundDrawable(ratingBar, gradientDrawable, payload.getTemplateType());
        return ratingBar;
    }

    /**
     * Returns the primary container's style. Several builders read its displaySize here and switch
     * to full-screen sizing when it is set.
     */
    public final ContainerStyle getPrimaryContainer() throws IllegalStateException {
        if (payload.getPrimaryContainer() == null) {
            throw new IllegalStateException("no primary container found");
        }
        return (ContainerStyle) payload.getPrimaryContainer().style;
    }

    /**
     * Expects the RelativeLayout params set by createCloseButtonView and the container field set
     * by createPrimaryContainer2; a missing position aborts with InAppException.
     */
    public final void applyCloseButtonPosition(View view, CloseButtonStyle closeButtonStyle) throws InAppException {
        if (closeButtonStyle.position == null) {
            throw new InAppException("Cannot create in-app position of close button is missing Campaign-id:"
                    + payload.getCampaignId());
        }
        RelativeLayout.LayoutParams closeIconLayoutParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
        switch (closeButtonStyle.position) {
            case RIGHT:
                // In POP_UP templates the button is tied to the nested container's top and side,
                // and its margin is reduced by 21dp, half of the 42dp button. With a zero style
                // margin at density 2, that shifts the button 42px outward, so its centre sits on
                // the container edge.
                if (payload.getTemplateType().equals("POP_UP")) {
                    closeIconLayoutParam.rightMargin
                            += ViewUtils.transformToPx(closeButtonStyle.margin.right, deviceDimensions.width) - (21 * density);
                    closeIconLayoutParam.addRule(RelativeLayout.ALIGN_TOP, container.getId());
                    closeIconLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT, container.getId());
                } else {
                    // Other templates pin the button to the parent's edge, with no shift.
                    closeIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                break;
            case LEFT:
                if (payload.getTemplateType().equals("POP_UP")) {
                    closeIconLayoutParam.leftMargin
                            += ViewUtils.transformToPx(closeButtonStyle.margin.left, deviceDimensions.width) - (21 * density);
                    closeIconLayoutParam.addRule(RelativeLayout.ALIGN_TOP, container.getId());
                    closeIconLayoutParam.addRule(RelativeLayout.ALIGN_LEFT, container.getId());
                } else {
                    closeIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                break;
        }
        if (payload.getTemplateType().equals("POP_UP")) {
            // Raising the button by half its size puts its centre on the container's top edge,
            // matching the side shift above.
            closeIconLayoutParam.topMargin -= (int) (21 * density);
        }
        view.setLayoutParams(closeIconLayoutParam);
    }

    /**
     * Uses the campaign's icon when the cache returns it, and otherwise the bundled close
     * drawable.
     */
    public final View createCloseButtonView(WidgetData widget, Size parentContainerDimension) {
        sdkInstance.logger.log(() -> ViewEngine.logCreateCloseButton(widget));
        Bitmap closeIconBmp = mediaCache.getBitmap(getContext(), widget.component.content, payload.getCampaignId());
        if (closeIconBmp == null) {
            closeIconBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.moengage_inapp_close);
        }
        ImageView closeButton = new ImageView(getContext());
        // A 42dp box with 6dp padding holds a 24dp icon; at density 2 that is an 84px box, 12px
        // padding and a 48px icon. The height is capped at the parent's height, so a 60px parent
        // gives an 84x60 box.
        final int closeIconSizePx = (int) (42 * density);
        final int closeIconSizeReducedPx = (int) (24 * density);
        Size closeButtonSize = new Size(closeIconSizePx, Math.min(closeIconSizePx, parentContainerDimension.height));
        closeIconBmp = ViewUtils.scaleBitmap(closeIconBmp, new Size(closeIconSizeReducedPx, closeIconSizeReducedPx));
        closeButton.setImageBitmap(closeIconBmp);
        RelativeLayout.LayoutParams closeIconLayoutParam = new RelativeLayout.LayoutParams(closeButtonSize.width, closeButtonSize.height); // Width , height
        int closePaddingPx = (int) (6 * density);
        Padding closePadding = new Padding(closePaddingPx, closePaddingPx, closePaddingPx, closePaddingPx);
        closeButton.setPadding(closePadding.left, closePadding.top, closePadding.right, closePadding.bottom);
        closeButton.setLayoutParams(closeIconLayoutParam);
        closeButton.setClickable(true);
        // Close actions come from the widget itself, like any other widget's actions.
        setClickActions(closeButton, widget.actions);
        return closeButton;
    }

    /**
     * Text size is in scaled pixels. Colour and font are applied only when given; a font name that
     * is not a font resource in the app package yields id 0 and keeps the default typeface.
     */
    public final TextView createTextView2(WidgetData widget, ParentLayout parentLayout,
                                          Size parentContainerDimension) {
        sdkInstance.logger.log(() -> ViewEngine.logCreateTextView(widget));
        TextView textView = new TextView(getContext());
        setTextContent(textView, widget.component);
        TextStyle textStyle = (TextStyle) widget.component.style;

        textView.setTextSize(textStyle.font.size);
        if (textStyle.font.color != null) {
            textView.setTextColor(ViewUtils.getColor(textStyle.font.color));
        }
        // The font is looked up by name among the app's own resources, not the library's.
        int fontId = getContext().getResources().getIdentifier(textStyle.font.fontName, "font", getContext().getPackageName());
        if (fontId > 0) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
            textView.setTypeface(typeface);
        }

        Size campaignDimension = ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, widget.component.style);
        if (payload.getTemplateType().equals("NON_INTRUSIVE")) {
            campaignDimension.width -= parentContainerDimension.width;
        }
        sdkInstance.logger.log(() -> ViewEngine.logTextViewCampaignDimension(campaignDimension));

        // Height always wraps the text, so only the width comes from the campaign.
        campaignDimension.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Padding textPadding = convertPadding(textStyle.padding);
        sdkInstance.logger.log(() -> ViewEngine.logTextViewPadding(textPadding));
        textView.setPadding(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);
        sdkInstance.logger.log(() -> logTextViewFinalDimensions(campaignDimension));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(campaignDimension.width, campaignDimension.height);
        ViewUtils.setLayoutGravity(layoutParams, parentLayout);
        Padding margin = ViewUtils.transformMargin(sdkInstance, deviceDimensions, textStyle.margin);
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        textView.setLayoutParams(layoutParams);
        // Background colour and border share one drawable, so both show together.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (textStyle.background != null && textStyle.background.color != null) {
            gradientDrawable.setColor(ViewUtils.getColor(textStyle.background.color));
        }
        if (textStyle.border != null) {
            ViewUtils.applyBorder(textStyle.border, gradientDrawable, density);
        }
        ViewUtils.applyBackgroundDrawable(textView, gradientDrawable, payload.getTemplateType());
        // Text is centred except in NON_INTRUSIVE templates, where only FEEDBACK_TEXT is centred.
        if (!payload.getTemplateType().equals("NON_INTRUSIVE") || widget.viewType == WidgetType.FEEDBACK_TEXT) {
            textView.setGravity(Gravity.CENTER);
        }
        textView.setVisibility(textStyle.visibility.toViewVisibility());
        // A value of -1 means no line limit; any other value truncates with an ellipsis at the
        // end.
        if (textStyle.maxLines != -1) {
            textView.setMaxLines(textStyle.maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return textView;
    }

    /**
     * Requires Glide for both images and GIFs and throws UnsupportedOperationException without it,
     * which createInAppView reports as a failure.
     */
    @SuppressLint("CheckResult")
    public final View createImageView2(WidgetData widget, ParentLayout parentLayout, RelativeLayout relativeLayout,
                                       Size parentContainerDimension) throws ImageFetchException {
        sdkInstance.logger.log(() -> ViewEngine.logCreateImageView(widget));
        boolean isGif = ContextUtils.isGif(widget.component.content);
        if (!LibraryUtils.isGlideAvailable()) {
            sdkInstance.logger.log(2, () -> ViewEngine.logImageGifMissing());
            throw new UnsupportedOperationException("Library support not found: " +
                    "Image and gif require Glide library.");
        }
        ImageView imageView = new ImageView(getContext());
        ImageStyle imageStyle = (ImageStyle) widget.component.style;
        boolean isGifFullScreen = false;
        ContainerStyle parentContainerStyle = getPrimaryContainer();
        // A GIF counts as full-screen whenever the primary container has any displaySize, and it
        // then takes its size from the primary style instead of its own.
        if (isGif && parentContainerStyle.displaySize != null) {
            isGifFullScreen = true;
        }
        Size campaignDimension = isGifFullScreen ? ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, parentContainerStyle) :
                ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, imageStyle);
        sdkInstance.logger.log(() -> ViewEngine.logCreateImageViewDimension(campaignDimension));
        // FULLSCREEN display overrides both sides with the factory's full-screen size, for GIFs
        // and still images alike.
        if (parentContainerStyle.displaySize == ScreenType.FULLSCREEN) {
            Size screenSize = viewFactory.getFullscreenDimensions(parentContainerStyle);
            sdkInstance.logger.log(() -> ViewEngine.logImageFullscreenDimensions(screenSize));
            campaignDimension.width = screenSize.width;
            campaignDimension.height = screenSize.height;
        }
        // Both loaders set the image view's layout params and derive its height from the aspect
        // ratio. The non-full-screen branch below copies those params, so loading must happen
        // first.
        if (isGif) {
            loadGif2(imageView, isGifFullScreen, widget, imageStyle, campaignDimension);
        } else {
            loadBitmapInto(imageView, widget, campaignDimension);
        }
        LinearLayout.LayoutParams imageViewParams;
        ViewGroup view;
        // Full-screen GIFs go in a wrapper group from the factory with a 0.9 weight; other images
        // are wrapped in a plain LinearLayout.
        if (isGifFullScreen) {
            view = viewFactory.createWrapperGroup(relativeLayout, imageView, imageStyle,
                    parentContainerStyle.displaySize);
            imageViewParams = new LinearLayout.LayoutParams(campaignDimension.width, campaignDimension.height);
            imageViewParams.weight = (float) 0.9;
        } else {
            view = new LinearLayout(getContext());
            imageViewParams = new LinearLayout.LayoutParams(imageView.getLayoutParams().width,
                    imageView.getLayoutParams().height);
            view.addView(imageView);
            sdkInstance.logger.log(() -> ViewEngine.logImageWidgetCompleted(widget));
        }
        // The margins apply to the wrapper, not the image view.
        Padding margin = ViewUtils.transformMargin(sdkInstance, deviceDimensions, imageStyle.margin);
        imageViewParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        imageViewParams.leftMargin = margin.left;
        imageViewParams.rightMargin = margin.right;
        imageViewParams.topMargin = margin.top;
        imageViewParams.bottomMargin = margin.bottom;
        ViewUtils.setLayoutGravity(imageViewParams, parentLayout);
        view.setLayoutParams(imageViewParams);
        // Border width is added to every padding side, so the picture is inset inside the border
        // drawn on the wrapper; for example, 2dp at density 3 adds 6px per side.
        int borderWidth = 0;
        if (imageStyle.border != null) {
            borderWidth = dpToPx(imageStyle.border.width);
        }
        if (imageStyle.border != null) {
            ViewUtils.applyBackgroundDrawable(view, ViewUtils.createBorderDrawable(imageStyle.border, density), payload.getTemplateType());
        }
        Padding imagePadding = convertPadding(imageStyle.padding);
        sdkInstance.logger.log(() -> ViewEngine.logImagePadding(imagePadding));
        imageView.setPadding(imagePadding.left + borderWidth, imagePadding.top + borderWidth,
                imagePadding.right + borderWidth, imagePadding.bottom + borderWidth);
        sdkInstance.logger.log(() -> ViewEngine.logImageWidgetCompletedNoDot(widget));
        return view;
    }

    /**
     * Measures the button with its text and padding, so that its natural height can be compared
     * with the style's minimum height.
     */
    public final Button createButton2(WidgetData widget, ParentLayout parentLayout,
                                      Size parentContainerDimension) {
        sdkInstance.logger.log(() -> ViewEngine.logCreateButton(widget));
        Button button = new Button(getContext());
        setTextContent(button, widget.component);
        ButtonStyle buttonStyle = (ButtonStyle) widget.component.style;
        sdkInstance.logger.log(() -> ViewEngine.logCreateButtonStyle(buttonStyle));
        button.setTextSize(buttonStyle.font.size);
        if (buttonStyle.font.color != null) {
            button.setTextColor(ViewUtils.getColor(buttonStyle.font.color));
        }

        int fontId = getContext().getResources().getIdentifier(buttonStyle.font.fontName, "font", getContext().getPackageName());
        if (fontId > 0) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
            button.setTypeface(typeface);
        }
        Size campaignDimension = ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, widget.component.style);
        sdkInstance.logger.log(() -> ViewEngine.logCreateButtonCampaignDimension(campaignDimension));
        Padding textPadding = convertPadding(buttonStyle.padding);
        sdkInstance.logger.log(() -> ViewEngine.logCreateButtonPadding(textPadding));
        button.setPadding(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);
        // The measurement happens before layout params exist, so it reflects only the text, font
        // and padding.
        Size actualDimension = measureView(button);
        sdkInstance.logger.log(() -> ViewEngine.logCreateButtonCalculatedDimensions(actualDimension));
        int minHeightPx = dpToPx(buttonStyle.minHeight);
        sdkInstance.logger.log(() -> ViewEngine.logButtonMinHeight(minHeightPx));
        // The height becomes minHeight only when it exceeds the measured height; for example, 48dp
        // at density 2 is 96px against an 80px button. Otherwise the percentage height is kept.
        if (minHeightPx > actualDimension.height) {
            campaignDimension.height = minHeightPx;
        }
        // In NON_INTRUSIVE templates the parent's border exclusion is subtracted from the width,
        // as for text and rating widgets.
        if (payload.getTemplateType().equals("NON_INTRUSIVE")) {
            campaignDimension.width -= parentContainerDimension.width;
        }
        sdkInstance.logger.log(() -> logCreateButtonFinalDimensions(campaignDimension));
        LinearLayout.LayoutParams layoutParams;
        // When the primary container has a displaySize, the button fills the parent width and
        // ignores the campaign width.
        if (getPrimaryContainer().displaySize != null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, campaignDimension.height);
        } else {
            layoutParams = new LinearLayout.LayoutParams(campaignDimension.width, campaignDimension.height);
        }
        ViewUtils.setLayoutGravity(layoutParams, parentLayout);
        Padding buttonMargin = ViewUtils.transformMargin(sdkInstance, deviceDimensions, buttonStyle.margin);
        layoutParams.setMargins(buttonMargin.left, buttonMargin.top, buttonMargin.right, buttonMargin.bottom);
        button.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (buttonStyle.background != null && buttonStyle.background.color != null) {
            gradientDrawable.setColor(ViewUtils.getColor(buttonStyle.background.color));
        }
        if (buttonStyle.border != null) {
            ViewUtils.applyBorder(buttonStyle.border, gradientDrawable, density);
        }
        ViewUtils.applyBackgroundDrawable(button, gradientDrawable, payload.getTemplateType());
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Turns off all-caps, which a Button theme can enable, so the text shows as written.
     */
    public final void setTextContent(TextView textView, TextContent textContent) {
        textView.setText(textContent.content);
        textView.setAllCaps(false);
    }

    /**
     * A missing bitmap becomes an ImageFetchException, which createInAppView reports.
     */
    public final void loadBitmapInto(ImageView imageView, WidgetData imageWidget, Size finalDimension)
            throws ImageFetchException {
        sdkInstance.logger.log(() -> ViewEngine.logLoadBitmapStart());
        Bitmap imageBitmap = mediaCache.getBitmap(getContext(), imageWidget.component.content, payload.getCampaignId());
        if (imageBitmap == null) {
            throw new ImageFetchException("Image Download failure");
        }
        Size imageActualDims = new Size(imageBitmap.getWidth(), imageBitmap.getHeight());
        sdkInstance.logger.log(() -> ViewEngine.logLoadBitmapImageDimensions(imageActualDims));
        // Height follows the image's aspect ratio at the given width, using integer division;
        // width 600 with a 300x200 image gives 600*200/300 = 400. The passed Size is changed in
        // place, so the caller sees the new height.
        finalDimension.height = (finalDimension.width * imageActualDims.height) / imageActualDims.width;
        sdkInstance.logger.log(() -> ViewEngine.logLoadBitmapFinalDimensions(finalDimension));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(finalDimension.width, finalDimension.height));
        // The bitmap is scaled to the final size before display, so the view shows it at exactly
        // its slot size.
        imageBitmap = ViewUtils.scaleBitmap(imageBitmap, finalDimension);
        imageView.setImageBitmap(imageBitmap);
        sdkInstance.logger.log(() -> ViewEngine.logLoadBitmapCompleted());
    }

    /**
     * Glide's into call must run on the main thread. Errors here are logged, and the view is left
     * without an image.
     */
    public final void loadGifInto(File gifFile, ImageView imageView) {
        try {
            Glide.with(getContext()).asGif().load(gifFile).into(imageView);
        } catch (Throwable t) {
            sdkInstance.logger.log(1, t, () -> ViewEngine.logStyleContainerStart());
        }
    }

    public final void loadGif2(ImageView imageView, boolean isGifFullScreen, WidgetData imageWidget,
                               ImageStyle imageStyle, Size campaignDimension) throws ImageFetchException {
        sdkInstance.logger.log(() -> ViewEngine.logLoadGifStart());
        // GIFs are read as files from the media cache rather than as bitmaps.
        File gifFile = mediaCache.getFile(imageWidget.component.content, payload.getCampaignId());
        // A cache miss, or a cached file that no longer exists, becomes an ImageFetchException.
        if (gifFile == null || !gifFile.exists()) {
            throw new ImageFetchException("Gif Download failure");
        }
        sdkInstance.logger.log(() -> ViewEngine.logLoadGifRealDimensions(imageStyle));
        // Height follows realHeight over realWidth; for example, 320x240 at width 600 gives 450.
        // The Size is changed in place.
        campaignDimension.height = (int) (imageStyle.realHeight * campaignDimension.width / imageStyle.realWidth);
        sdkInstance.logger.log(() -> ViewEngine.logLoadGifFinalDimensions(campaignDimension));
        // Full-screen GIFs sit centred in the factory's FrameLayout and are stretched to fill it;
        // other GIFs fit inside a LinearLayout slot.
        if (isGifFullScreen) {
            FrameLayout.LayoutParams gifParams = new FrameLayout.LayoutParams(campaignDimension.width, campaignDimension.height);
            gifParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(gifParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(campaignDimension.width, campaignDimension.height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Loading is posted to the main thread, so this method returns at once; the layout params
        // are already set by then.
        ThreadHolder.MainThread.getHandler().post(() -> ViewEngine.this.loadGifInto(gifFile, imageView));
        sdkInstance.logger.log(() -> ViewEngine.logLoadGifCompleted());
    }

    /**
     * Returns the first child of the given type, or null when none matches, including for an empty
     * list.
     */
    public final ChildElement findWidgetByType(List<ChildElement> list, ElementType elementType) {
        for (ChildElement element : list) {
            if (element.type == elementType) {
                return element;
            }
        }
        return null;
    }

    /**
     * NON_INTRUSIVE messages do not intercept the back key. The other templates take focus,
     * because key events reach only the focused view's OnKeyListener.
     */
    private void enableBackPressHandling(View inAppView) {
        sdkInstance.logger.log(() -> logHandleBackPress());
        if (payload.getTemplateType().equals("NON_INTRUSIVE")) {
            return;
        }
        inAppView.setFocusable(true);
        inAppView.setFocusableInTouchMode(true);
        inAppView.requestFocus();
        inAppView.setOnKeyListener(
                (v, keyCode, event) -> ViewEngine.this.handleKeyEvent(v, keyCode, event)
        );
    }

    /**
     * Consumes only a back-key press (ACTION_DOWN): it applies the exit animation if one is set,
     * removes the view from its parent, reports the dismissal and returns true. Key-up events and
     * all other keys return false. An error, such as a view with no parent, is logged and also
     * returns false.
     */
    public final boolean handleKeyEvent(View inAppView, int keyCode, KeyEvent keyEvent) {
        try {
            if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
                sdkInstance.logger.log(() -> ViewEngine.logBackPressPressed());
                AnimationInfo animation = ((ContainerStyle) payload.getPrimaryContainer().style).animation;
                /*
                  Setting animation onClose
                */
                if (animation != null && animation.exit != -1) {
                    Animation closeAnimation = AnimationUtils.loadAnimation(getContext(), animation.exit);
                    closeAnimation.setFillAfter(true);
                    inAppView.setAnimation(closeAnimation);
                }
                ViewGroup viewGroup = (ViewGroup) inAppView.getParent();
                viewGroup.removeView(inAppView);
                // The dismissal is reported only after the view has been removed.
                ViewUtils.handleDismiss(sdkInstance, payload);
                return true;
            }
        } catch (Throwable t) {
            sdkInstance.logger.log(1, t, () -> ViewEngine.logOnKey());
        }
        return false;
    }

    /**
     * When the style has no background, nothing is styled, including the border.
     */
    public final void styleContainer2(RelativeLayout relativeLayout, ContainerStyle containerStyle,
                                      Size layoutDimension, Boolean isPrimaryContainer, Size primaryContainerOffset)
            throws ImageFetchException {
        sdkInstance.logger.log(() -> logStyleContainerWill());
        if (containerStyle.background == null) {
            return;
        }

        int borderWidthPx = 0;
        int borderRadiusPx = 0;
        if (containerStyle.border != null) {
            // Border width is converted by density, while the radius is used as given and passed
            // to the image loader for corner rounding.
            borderWidthPx = (int) (containerStyle.border.width * density);
            borderRadiusPx = (int) containerStyle.border.radius;
        }
        // These copies are needed because the logging lambda requires effectively final values.
        int loggedBorderWidthPx = borderWidthPx;
        int loggedBorderRadiusPx = borderRadiusPx;
        sdkInstance.logger.log(() -> ViewEngine.logStyleContainerBorder(loggedBorderWidthPx, loggedBorderRadiusPx));

        ViewUtils.applyBorderWidth(borderWidthPx, relativeLayout);
        if (containerStyle.background.content != null) {
            sdkInstance.logger.log(() -> ViewEngine.logStyleContainerBackground());
            if (!LibraryUtils.isGlideAvailable()) {
                sdkInstance.logger.log(2, () -> logStyleContainerGifMissing());
                throw new UnsupportedOperationException("Library support not found: " +
                        "Image and gif require Glide library.");
            }
            RelativeLayout.LayoutParams layoutParams;
            ImageView bgImageView = new ImageView(getContext());
            // With a displaySize, the background image fills the layout. Otherwise it is sized to
            // the layout minus the primary border offset: for example, 900x700 minus 12x12 gives
            // 888x688 for a nested container, and 888x700 for the primary container, whose height
            // is not reduced.
            if (getPrimaryContainer().displaySize != null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewFactory.applyFullscreenImage(containerStyle, bgImageView);
            } else {
                int containerLayoutHeight = layoutDimension.height;
                if (!isPrimaryContainer) {
                    containerLayoutHeight -= primaryContainerOffset.height;
                }
                layoutParams = new RelativeLayout.LayoutParams(layoutDimension.width - primaryContainerOffset.width,
                        containerLayoutHeight);
            }
            bgImageView.setLayoutParams(layoutParams);
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // GIF backgrounds load from the cached file and still images from the cached bitmap; a
            // miss in either case aborts with ImageFetchException.
            if (ContextUtils.isGif(containerStyle.background.content)) {
                File gifFile = mediaCache.getFile(containerStyle.background.content, payload.getCampaignId());
                if (gifFile == null || !gifFile.exists()) {
                    throw new ImageFetchException("Gif Download failure");
                }
                GifImageLoader.loadInto(getContext(), sdkInstance, borderRadiusPx, gifFile, bgImageView, true);
            } else {
                Bitmap imageBitmap = mediaCache.getBitmap(getContext(), containerStyle.background.content, payload.getCampaignId());
                if (imageBitmap == null) {
                    throw new ImageFetchException("Image Download failure");
                }
                GifImageLoader.loadInto(getContext(), sdkInstance, borderRadiusPx, imageBitmap, bgImageView, false);
            }
            // Index 0 puts the background image behind every other child.
            relativeLayout.addView(bgImageView, 0);
        }
        // The colour and border drawable is applied whether or not a background image was added.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (containerStyle.background.color != null) {
            gradientDrawable.setColor(ViewUtils.getColor(containerStyle.background.color));
        }
        if (containerStyle.border != null) {
            ViewUtils.applyBorder(containerStyle.border, gradientDrawable, density);
        }
        ViewUtils.applyBackgroundDrawable(relativeLayout, gradientDrawable, payload.getTemplateType());
    }

    /**
     * A plain colour is set first; a border replaces that background with a drawable carrying both
     * the border and the colour.
     */
    public final void styleContainerBackground(LinearLayout linearLayout, ContainerStyle containerStyle) {
        if (containerStyle.background != null && containerStyle.background.color != null) {
            linearLayout.setBackgroundColor(ViewUtils.getColor(containerStyle.background.color));
        }
        if (containerStyle.border != null) {
            GradientDrawable gradientDrawable = ViewUtils.createBorderDrawable(containerStyle.border, density);
            if (containerStyle.background != null && containerStyle.background.color != null) {
                gradientDrawable.setColor(ViewUtils.getColor(containerStyle.background.color));
            }
            ViewUtils.applyBackgroundDrawable(linearLayout, gradientDrawable, payload.getTemplateType());
        }
    }

    /**
     * Returns the pixels a border takes on both sides, counted only when the container also has a
     * background; for example, a 2dp border at density 3 gives 12x12.
     */
    public final Size calculateContainerDimensions(ContainerData containerData, Boolean isPrimaryContainer) {
        sdkInstance.logger.log(() -> ViewEngine.logStyleDimensionsExcludeStart());
        int containerBorderSizePx = 0;
        ContainerStyle containerStyle = (ContainerStyle) containerData.style;
        if (containerStyle.background != null && containerStyle.border != null) {
            containerBorderSizePx = (int) (containerStyle.border.width * density);
        }

        convertPadding(containerData.style.padding);
        ViewUtils.transformMargin(sdkInstance, deviceDimensions, containerData.style.margin);

        Size parentContainerExclusionSizePx = new Size(2 * containerBorderSizePx, 2 * containerBorderSizePx);
        sdkInstance.logger.log(() -> logStyleDimensionsExclude(parentContainerExclusionSizePx));

        // The primary call stores its value as primaryContainerOffset. Other calls add that
        // offset, so a nested 12x12 becomes 24x24 when the primary offset is also 12x12.
        if (isPrimaryContainer) {
            primaryContainerOffset = parentContainerExclusionSizePx;
        } else {
            parentContainerExclusionSizePx.width += primaryContainerOffset.width;
            parentContainerExclusionSizePx.height += primaryContainerOffset.height;
        }
        sdkInstance.logger.log(() -> logStyleDimensionsExcludeCompleted());
        return parentContainerExclusionSizePx;
    }

    /**
     * Width comes from the campaign percentage. Height is the larger of that and the measured
     * content, or MATCH_PARENT when the primary display is FULLSCREEN.
     */
    public final void setContainerDimensions(View view, InAppStyle container) {
        Size width = ViewUtils.getViewDimensionsFromPercentage(deviceDimensions, container);
        sdkInstance.logger.log(() -> ViewEngine.logSetPopUpDimensionsCampaign(width));
        Size height = measureView(view);
        sdkInstance.logger.log(() -> ViewEngine.logSetPopUpComputedDimension(height));
        width.height = Math.max(width.height, height.height);
        if (getPrimaryContainer().displaySize == ScreenType.FULLSCREEN) {
            width.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The params are always RelativeLayout params, which createContainer2 casts right after
        // this call.
        view.setLayoutParams(new RelativeLayout.LayoutParams(width.width, width.height));
    }

    /**
     * Horizontal margins are resolved against the device width and vertical ones against the
     * device height; a zero percentage maps directly to 0px.
     */
    public final void setMargins(RelativeLayout.LayoutParams layoutParams, InAppStyle container) {
        RawMargin rawMarginPercentage = container.margin;
        layoutParams.leftMargin = rawMarginPercentage.left != 0 ? ViewUtils.transformToPx(rawMarginPercentage.left, deviceDimensions.width) : 0;
        layoutParams.rightMargin = rawMarginPercentage.right != 0 ? ViewUtils.transformToPx(rawMarginPercentage.right, deviceDimensions.width) : 0;
        layoutParams.topMargin = rawMarginPercentage.top != 0 ? ViewUtils.transformToPx(rawMarginPercentage.top, deviceDimensions.height) : 0;
        layoutParams.bottomMargin = rawMarginPercentage.bottom != 0 ? ViewUtils.transformToPx(rawMarginPercentage.bottom, deviceDimensions.height) : 0;
    }

    public final void setPrimaryContainerDimensions2(ContainerData containerData, Size parentContainerDimension,
                                                     RelativeLayout mainContainer) throws InAppException {
        sdkInstance.logger.log(() -> ViewEngine.logSetPrimaryDimensionsStart());
        ContainerStyle parentContainerStyle = (ContainerStyle) containerData.style;
        Padding inAppMargin = ViewUtils.transformMargin(sdkInstance, deviceDimensions, containerData.style.margin);
        // POP_UP and FULL_SCREEN templates add statusBarHeight to the top value; for example, a
        // 20px top with a 63px bar gives 83px.
        if (payload.getTemplateType().equals("POP_UP") || payload.getTemplateType().equals("FULL_SCREEN")) {
            inAppMargin = new Padding(inAppMargin.left, inAppMargin.right, inAppMargin.top + statusBarHeight, inAppMargin.bottom);
        }
        // NON_INTRUSIVE layout is handled entirely by the view factory; other templates get the
        // computed width and the parent's full height.
        if (payload.getTemplateType().equals("NON_INTRUSIVE")) {
            viewFactory.applyNonIntrusiveLayout(mainContainer, parentContainerStyle, parentContainerDimension);
        } else {
            ViewGroup.MarginLayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(parentContainerDimension.width, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(inAppMargin.left, inAppMargin.top, inAppMargin.right, inAppMargin.bottom);
            mainContainer.setLayoutParams(layoutParams);
        }
        // Padding goes on the primary layout itself, inside its margins.
        Padding padding = convertPadding(containerData.style.padding);
        mainContainer.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        sdkInstance.logger.log(() -> ViewEngine.logSetPrimaryDimensionsCompleted());
    }

    /**
     * Runs the actions in list order through one executor bound to the current activity; with no
     * current activity, none of them run.
     */
    public final void executeClickActions(List actions, View view) {
        Activity activity = ActivityHolder.instance.getCurrentActivity();
        if (activity == null) {
            sdkInstance.logger.log(() -> ViewEngine.logAddActionNoActivity());
            return;
        }
        ActionExecutor actionExecutor = new ActionExecutor(activity, sdkInstance);
        for (Action action : (List<Action>) actions) {
            sdkInstance.logger.log(() -> ViewEngine.logOnClickExecute(action));
            actionExecutor.execute(inAppView, action, payload);
        }
    }

    /**
     * A null list attaches no listener, while an empty list attaches one that runs nothing.
     */
    public final void setClickActions(View view, List<Action> actions) {
        if (actions == null) {
            sdkInstance.logger.log(() -> ViewEngine.logAddActionNoType());
            return;
        }
        sdkInstance.logger.log(() -> logAddActionExecute(actions));
        view.setOnClickListener(v -> ViewEngine.this.executeClickActions(actions, v));
    }

    /**
     * Adds both centring rules to the existing RelativeLayout params, so the view must already
     * have them.
     */
    public final void centerView(View view, CenterPosition centerPosition) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
    }

    /*
     Utilities Methods
    */

    public final Padding convertPadding(RawPadding rawPaddingPercentage) {
        // Left and right percentages are resolved against the device width and top and bottom
        // against the device height; a zero percentage maps directly to 0px.
        Padding padding = new Padding(
                rawPaddingPercentage.left != 0 ? ViewUtils.transformToPx(rawPaddingPercentage.left, deviceDimensions.width) : 0,
                rawPaddingPercentage.right != 0 ? ViewUtils.transformToPx(rawPaddingPercentage.right, deviceDimensions.width) : 0,
                rawPaddingPercentage.top != 0 ? ViewUtils.transformToPx(rawPaddingPercentage.top, deviceDimensions.height) : 0,
                rawPaddingPercentage.bottom != 0 ? ViewUtils.transformToPx(rawPaddingPercentage.bottom, deviceDimensions.height) : 0);
        sdkInstance.logger.log(() -> ViewEngine.logTransformPadding(padding));
        return padding;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the result is the view's natural size with no
     * parent limit.
     */
    public final Size measureView(View view) {
        view.measure(0, 0);
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Uses the context's display metrics; for example, 48dp at density 2 is 96px, and any fraction
     * is dropped by the int cast.
     */
    public final int dpToPx(double dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (float) dp, getContext().getResources().getDisplayMetrics());
    }

    /*
        LOG
     */

    public static String logCreatePrimaryContainer() {
        // Each builder returns a fixed prefix plus its arguments; the prefix names the step that
        // logs it.
        return "InApp_8.1.1_ViewEngine createPrimaryContainer() : will create primary container";
    }

    public static String logPrimaryContainerCampaignDimension(Size actualDimension) {
        return "InApp_8.1.1_ViewEngine createPrimaryContainer() : Campaign Dimension: " + actualDimension;
    }

    public static String logPrimaryContainerComputedDimension(Size computedDimension) {
        return "InApp_8.1.1_ViewEngine createPrimaryContainer() : Computed Dimension: " + computedDimension;
    }

    public static String logPrimaryContainerCompleted() {
        return "InApp_8.1.1_ViewEngine createPrimaryContainer() : creation completed.";
    }

    public static String logCreatePopUp(Size size) {
        return "InApp_8.1.1_ViewEngine createPopUp() : Pop up view Dimensions: " + size;
    }

    public static String logContainerNotDisplayed(ContainerData container) {
        return "InApp_8.1.1_ViewEngine createContainer() : Display type of container is false. Will not create container. " + container;
    }

    public static String logWidgetNotDisplayed(WidgetData widgetData) {
        return "InApp_8.1.1_ViewEngine createContainer() : Display type of widget is false. Will not create widget. " + widgetData;
    }

    public static String logCreateContainer(ContainerData container) {
        return "InApp_8.1.1_ViewEngine createContainer() : " + container.style;
    }

    public static String logCreateWidget(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createWidget() : Creating widget: " + widget;
    }

    public static String logTransformPadding(Padding padding) {
        return "InApp_8.1.1_ViewEngine transformPadding() : Padding: " + padding;
    }

    public static String logSetPopUpDimensionsCampaign(Size size) {
        return "InApp_8.1.1_ViewEngine setViewDimensionsPopUp() : Campaign Dimension " + size;
    }

    public static String logSetPopUpComputedDimension(Size size) {
        return "InApp_8.1.1_ViewEngine setViewDimensionsPopUp() : Computed dimension: " + size;
    }

    public static String logAddActionExecute(List actionList) {
        return "InApp_8.1.1_ViewEngine addAction() : Will try to execute actionType: " + actionList;
    }

    public static String logAddActionNoActivity() {
        return "InApp_8.1.1_ViewEngine addAction() : Activity is null, Returning";
    }

    public static String logAddActionNoType() {
        return "InApp_8.1.1_ViewEngine addAction() : View does not have any actionType.";
    }

    public static String logOnClickExecute(Action action) {
        return "InApp_8.1.1_ViewEngine onClick() : Will execute actionType: " + action;
    }

    public static String logCreateTextView(WidgetData widgetData) {
        return "InApp_8.1.1_ViewEngine createTextView() : Will create text widget: " + widgetData;
    }

    public static String logTextViewCampaignDimension(Size size) {
        return "InApp_8.1.1_ViewEngine createTextView() : Campaign Dimension: " + size;
    }

    public static String logTextViewPadding(Padding padding) {
        return "InApp_8.1.1_ViewEngine createTextView() : Padding: " + padding;
    }

    public static String logTextViewFinalDimensions(Size size) {
        return "InApp_8.1.1_ViewEngine createTextView() : Final Dimensions: " + size;
    }

    public static String logCreateImageView(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createImageView() : Will create this widget: " + widget;
    }

    public static String logImageGifMissing() {
        return "InApp_8.1.1_ViewEngine createImageView() : Image is of gif type, gif dependency not present";
    }

    public static String logCreateImageViewDimension(Size size) {
        return "InApp_8.1.1_ViewEngine createImageView() : Campaign Dimension: " + size;
    }

    public static String logImagePadding(Padding padding) {
        return "InApp_8.1.1_ViewEngine createImageView() : Image Padding: " + padding;
    }

    public static String logImageWidgetCompleted(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createImageView() : widget: " + widget + " creation completed.";
    }

    public static String logImageWidgetCompletedNoDot(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createImageView() : widget: " + widget + " creation completed";
    }

    public static String logImageFullscreenDimensions(Size size) {
        return "InApp_8.1.1_ViewEngine createImageView(): fullscreen Dimensions: " + size;
    }

    public static String logCreateRatingBar(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createRatingBar() : Will create rating widget: " + widget;
    }

    public static String logRatingBarDimensions(Size size) {
        return "InApp_8.1.1_ViewEngine createRatingBar() : Campaign dimensions: " + size;
    }

    public static String logCreateButton(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createButton() : Will create button widget " + widget;
    }

    public static String logCreateButtonStyle(ButtonStyle buttonStyle) {
        return "InApp_8.1.1_ViewEngine createButton() : Style: " + buttonStyle;
    }

    public static String logCreateButtonCampaignDimension(Size size) {
        return "InApp_8.1.1_ViewEngine createButton() : Campaign Dimension: " + size;
    }

    public static String logCreateButtonPadding(Padding padding) {
        return "InApp_8.1.1_ViewEngine createButton() : Padding: " + padding;
    }

    public static String logCreateButtonCalculatedDimensions(Size size) {
        return "InApp_8.1.1_ViewEngine createButton() : Calculated Dimensions: " + size;
    }

    public static String logButtonMinHeight(int minHeight) {
        return "InApp_8.1.1_ViewEngine createButton() : Minimum height for widget: " + minHeight;
    }

    public static String logCreateButtonFinalDimensions(Size size) {
        return "InApp_8.1.1_ViewEngine createButton() : Final Dimensions: " + size;
    }

    /**
     * An instance method, unlike most builders, because it reads the payload's campaign id.
     */
    public final String logInAppCampaignId() {
        return "InApp_8.1.1_ViewEngine createInApp() : Will try to create in-app view for campaign-id: " + payload.getCampaignId();
    }

    /**
     * Also an instance method, because it reads the device dimensions and the status bar height.
     */
    public final String logDeviceDimensions() {
        return "InApp_8.1.1_ViewEngine createInApp() : Device Dimensions: " + deviceDimensions
                + " Status Bar height: " + statusBarHeight;
    }

    public static String logCreateInApp() {
        return "InApp_8.1.1_ViewEngine createInApp() : ";
    }

    public static String logCreateInAppCompleted() {
        return "InApp_8.1.1_ViewEngine createInApp() : InApp creation complete, returning created view.";
    }

    public static String logLoadBitmapStart() {
        return "InApp_8.1.1_ViewEngine loadBitmap() : will load bitmap in ImageView.";
    }

    public static String logLoadBitmapImageDimensions(Size imageActualDims) {
        return "InApp_8.1.1_ViewEngine loadBitmap() : Image dimensions: " + imageActualDims;
    }

    public static String logLoadBitmapFinalDimensions(Size finalDimension) {
        return "InApp_8.1.1_ViewEngine loadBitmap() : Final dimensions: " + finalDimension;
    }

    public static String logLoadBitmapCompleted() {
        return "InApp_8.1.1_ViewEngine loadBitmap() : completed";
    }

    public static String logLoadGifStart() {
        return "InApp_8.1.1_ViewEngine loadGif() : will load gif in ImageView.";
    }

    public static String logLoadGifRealDimensions(ImageStyle imageStyle) {
        // The real width and height are cut to ints only for the message.
        return "InApp_8.1.1_ViewEngine loadGif() : Real dimensions: " + new Size((int) imageStyle.realWidth,
                (int) imageStyle.realHeight);
    }

    public static String logLoadGifFinalDimensions(Size finalDimension) {
        return "InApp_8.1.1_ViewEngine loadGif() : Final Dimensions: " + finalDimension;
    }

    public static String logLoadGifCompleted() {
        return "InApp_8.1.1_ViewEngine loadGif() : completed";
    }

    public static String logStyleContainerStart() {
        return "InApp_8.1.1_ViewEngine styleContainer() : ";
    }

    public static String logStyleContainerWill() {
        return "InApp_8.1.1_ViewEngine styleContainer() : will style container";
    }

    public static String logStyleContainerBorder(int borderWidth, int borderRadius) {
        return "InApp_8.1.1_ViewEngine styleContainer() : borderWidth: " + borderWidth + ", borderRadius: " + borderRadius;
    }

    public static String logStyleContainerBackground() {
        return "InApp_8.1.1_ViewEngine styleContainer() : background has content.";
    }

    public static String logStyleContainerGifMissing() {
        return "InApp_8.1.1_ViewEngine styleContainer() : Image is of gif type, gif dependency not present";
    }

    public static String logStyleDimensionsExcludeStart() {
        return "InApp_8.1.1_ViewEngine getStyleDimensionsToExclude() : will set dimensions";
    }

    public static String logStyleDimensionsExclude(Size parentContainerExclusionSizePx) {
        return "InApp_8.1.1_ViewEngine getStyleDimensionsToExclude() : toExclude: " + parentContainerExclusionSizePx;
    }

    public static String logStyleDimensionsExcludeCompleted() {
        return "InApp_8.1.1_ViewEngine getStyleDimensionsToExclude() : completed";
    }

    public static String logSetPrimaryDimensionsStart() {
        return "InApp_8.1.1_ViewEngine setPrimaryContainerDimensions() : will set dimensions";
    }

    public static String logSetPrimaryDimensionsCompleted() {
        return "InApp_8.1.1_ViewEngine setPrimaryContainerDimensions() : completed";
    }

    public static String logHandleBackPress() {
        return "InApp_8.1.1_ViewEngine handleBackPress() : will set back press handling.";
    }

    public static String logBackPressPressed() {
        return "InApp_8.1.1_ViewEngine handleBackPress() : on back button pressed";
    }

    public static String logOnKey() {
        return "InApp_8.1.1_ViewEngine onKey() : ";
    }


    public static String logCreateCloseButton(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createCloseButton() : Will create close button. " + widget;
    }

    public static String logCreateCustomRatingBar(WidgetData widget) {
        return "InApp_8.1.1_ViewEngine createCustomRatingBar() : Will create rating widget: " + widget;
    }

    public static String logCustomRatingBarCreated() {
        return "InApp_8.1.1_ViewEngine createCustomRatingBar() : MoECustomRatingBar created successfully.";
    }

    /**
     * Used as the message for any Throwable caught by the rating listener.
     */
    public static String logCustomRatingBarError() {
        return "InApp_8.1.1_ViewEngine createCustomRatingBar() : ";
    }

    public static String logRatingChanged(float rating) {
        return "InApp_8.1.1_ViewEngine createCustomRatingBar() : onRatingChanged() : rating: " + rating;
    }

    public static String logRatingActionNull() {
        return "InApp_8.1.1_ViewEngine createCustomRatingBar() onRatingChanged() : ratingChangeAction is null.";
    }

    public static String logRatingIconMissing(float rating) {
        return "InApp_8.1.1_ViewEngine createCustomRatingBar() : Couldn't find rating icon for rating " + rating;
    }

    /**
     * Shares the addAction prefix, though it is logged from the rating listener.
     */
    public static String logRatingNoActivity() {
        return "InApp_8.1.1_ViewEngine addAction() : Activity is null, Returning";
    }

}
