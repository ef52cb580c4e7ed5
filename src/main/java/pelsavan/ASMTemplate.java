/*
 * Holds the zoom logic whose method bodies Transformer copies into Minecraft's EntityRenderer, so
 * it is never used as a renderer itself. init clears zoomMode. getFOVModifier reads the zoom key
 * on each call and divides fov by four while the key is held. When the key is released it undoes
 * its settings change.
 */
package pelsavan;

import pelsavan.forge.KeyBinds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.util.MouseFilter;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ASMTemplate extends EntityRenderer
{
    private Minecraft mc;
    private MouseFilter mouseFilterXAxis = new MouseFilter();
    private MouseFilter mouseFilterYAxis = new MouseFilter();
    public static boolean zoomMode;

    public ASMTemplate(Minecraft mcIn, IResourceManager p_i45076_2_)
    {
        super(mcIn, p_i45076_2_);
    }

    void init()
    {
        zoomMode = false;
    }

    /**
     * As an instance method its slots are this 0, the float 1, the boolean 2, entity 3 and fov 4,
     * the same numbers as the FLOAD 1 and FSTORE 4 that Transformer matches.
     */
    private void getFOVModifier(float p_78481_1_, boolean p_78481_2_, Entity entity, float fov)
    {
        boolean zoomActive = false;
        if (mc.field_71462_r == null)
        {
            KeyBinding zoomKey = KeyBinds.zoomKey;
            if (zoomKey.func_151463_i() < 0)
            {
                // A negative key code means a mouse button, so a code of -100 gives button 0.
                zoomActive = Mouse.isButtonDown(zoomKey.func_151463_i() + 100);
            }
            else
            {
                zoomActive = Keyboard.isKeyDown(zoomKey.func_151463_i());
            }
        }
        if (zoomActive)   //キー押した
        {
            if (!zoomMode)
            {
                zoomMode = true;
                mc.field_71474_y.field_74326_T = true;
            }
            if(zoomMode)
                {
                fov /= 4.0F;
                }
        }
        else if(zoomMode)   //キー押してない
        {
            zoomMode = false;
            mc.field_71474_y.field_74326_T = false;
            // Fresh filters drop whatever the old ones had accumulated while zoomed.
            mouseFilterXAxis = new MouseFilter();
            mouseFilterYAxis = new MouseFilter();
        }
    }
}
