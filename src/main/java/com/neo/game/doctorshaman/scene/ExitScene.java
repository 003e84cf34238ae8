/*
 * Confirms quitting: a panel with yes and no buttons slides down from above each time the scene is
 * shown. Yes finishes the game's activity, and no calls back, which this class leaves to RScene.
 * The other scenes' back overrides reach this scene by calling show with themselves as the parent.
 */
package com.neo.game.doctorshaman.scene;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.ui.Button.IOnClickListener;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class ExitScene extends RScene {
    Entity mContent;
    public static String[] IMAGES = {
            "xml_baby_bath_time.png",
            "xml_baby_coloring_pages.png",
            "xml_georgeous_makeover.png",
            "xml_schoolbabycare.png",
            "xml_pet_care_doctor_salon.png",
            "xml_day_with_puppy.png",
            "xml_pirate_baby_doctor.png",
            "xml_softy_tomato_pasta.png", "xml_striking_leg_spa.png" };

    public static String[] LINKS = {
            "air.net.purplestudio.BabyBathTime",
            "air.net.purplestudio.BabyColoringPages",
            "air.net.purplestudio.GeorgeousMakeover",
            "air.net.purplestudio.SchoolBabyCare",
            "net.purplestudio.PetDoctorCareSalon",
            "air.net.purplestudio.DayWithPuppy",
            "air.net.purplestudio.PirateBabyDoctor",
            "air.net.purplestudio.SoftyTomatoPasta",
            "air.net.purplestudio.StrikingLegSpa" };

    public ExitScene() {
        super(IDScene.EXIT);
        this.setBackgroundEnabled(false);
        addGrayRect(this);
        // Image and both buttons sit under mContent so the slide-in in show moves them as one.
        mContent = new Entity();
        this.attachChild(mContent);
        Sprite exitImage = new Sprite(0, 0,GraphicsUtils.region("exit_1.png"), RGame.vbo);
        mContent.attachChild(exitImage);
        MUtil.centerEntity(exitImage, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
        exitImage.setY(125);
        Button no = new Button(0, 195, GraphicsUtils.region("no_bttn.png"),RGame.vbo);
        mContent.attachChild(no);
        this.registerTouchArea(no);
        no.setOnClickListener(new IOnClickListener() {
            @Override
            public void onClick(Button pButton) {
                // back is not overridden here, so no leaves through RScene's own back handling.
                ExitScene.this.back();

            }
        });

        Button yes = new Button(0, 195, GraphicsUtils.region("yes_bttn.png"),RGame.vbo);
        mContent.attachChild(yes);
        this.registerTouchArea(yes);
        yes.setOnClickListener(new IOnClickListener() {
            @Override
            public void onClick(Button pButton) {
                // Finishes the activity returned by RGame.getContext(), which ends the game.
                RGame.getContext().finish();

            }
        });

        // Final placement has the buttons straddling the centre, with no 200 to the left and yes
        // 66 to the right. The x of 0 and y of 195 given at construction are overwritten here.
        yes.setX(RGame.CAMERA_WIDTH * 0.5f + 66);
        no.setX(RGame.CAMERA_WIDTH * 0.5f - 200);

        yes.setY(395);
        no.setY(395);
    }

    @Override
    public void show(Scene pParentScene) {
        // Clearing first stops any slide still running from an earlier show, so two modifiers do
        // not compete. The content then restarts at y -150 and moves to 0 over 0.5 s.
        mContent.clearEntityModifiers();
        mContent.setY(-150);
        mContent.registerEntityModifier(new MoveYModifier(0.5f, -150, 0));

        super.show(pParentScene);
    }
}
