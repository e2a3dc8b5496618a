/*
 * Draws the local player's soul value on the client as a bar in the lower-left corner, with a
 * centred "current / max" label above it. It reads the capability from SoulValue on each render
 * overlay event. It draws the background texture first, then a fill texture cut to the current
 * ratio, then the label twice: a black copy one pixel down-right, with the white copy over it.
 */
package net.mcreator.soulcraft.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.soulcraft.capability.SoulValue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "soulcraft", value = Dist.CLIENT)
public class SoulValueShowOverlay {
    private static final ResourceLocation SOUL_BAR_BACKGROUND = new ResourceLocation("soulcraft:textures/screens/soul_bar_result.png");
    private static final ResourceLocation SOUL_BAR_FILL = new ResourceLocation("soulcraft:textures/screens/soul_bar_current.png");
    private static final int BAR_WIDTH = 102;
    private static final int BAR_HEIGHT = 5;
    private static final int VERTICAL_OFFSET = 10; // 화면 아래에서 바까지의 거리
    private static final int TEXT_OFFSET_Y = 10; // 바 위쪽에 텍스트
    private static final int HORIZONTAL_OFFSET = 10; // 좌측 오프셋 (픽셀 단위)

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;

        // No local player exists before joining a world, so nothing is drawn then.
        if (player == null) return;

        @NotNull LazyOptional<SoulValue.ISoulValue> soulCapability = player.getCapability(SoulValue.CAPABILITY);

        if (!soulCapability.isPresent()) return;

        player.getCapability(SoulValue.CAPABILITY).ifPresent(soul -> {
            float currentSoul = soul.getSoulValue();
            float maxSoul = soul.getMaxSoulValue();

            // Players whose maximum is 1 or less get no bar at all.
            if(maxSoul <= 1.0F) {
                return;
            }

            int screenHeight = minecraft.m_91268_().m_85446_();
            int barX = HORIZONTAL_OFFSET; // 좌측 오프셋
            // For a screen height of 240 the bar sits at y 230, and the text sits ten pixels above
            // it at 220.
            int barY = screenHeight - VERTICAL_OFFSET;

            GuiGraphics guiGraphics = event.getGuiGraphics();

            // 배경 렌더링
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.setShaderTexture(0, SOUL_BAR_BACKGROUND);
            guiGraphics.m_280163_(SOUL_BAR_BACKGROUND, barX, barY, 0, 0, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);

            // 채우기 렌더링
            float fillRatio = Math.min(currentSoul / maxSoul, 1.0F);
            // Truncating toward zero gives 25 pixels for 30 / 120, since 102 × 0.25 is 25.5. A
            // value of -1 gives a negative width, which the check below skips.
            int filledWidth = (int)(BAR_WIDTH * fillRatio);
            if (filledWidth > 0) {
                RenderSystem.setShaderTexture(0, SOUL_BAR_FILL);
                // Drawing a narrower region of the full-size texture crops the fill from the left
                // rather than squashing it.
                guiGraphics.m_280163_(SOUL_BAR_FILL, barX, barY, 0, 0, filledWidth, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
            }

            // 텍스트 렌더링
            String text = String.format("%.0f / %.0f", currentSoul, maxSoul);
            int textWidth = minecraft.f_91062_.m_92895_(text);
            // Centres the label on the bar; a 40-pixel label starts at 10 + 31 = 41.
            int textX = barX + (BAR_WIDTH - textWidth) / 2;
            int textY = barY - TEXT_OFFSET_Y;

            // 텍스트 그림자 추가 (검은색)
            guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(text), textX + 1, textY + 1, 0xFF000000, false);

            // 흰색 텍스트
            guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(text), textX, textY, 0xFFFFFFFF, false);
        });
    }
}
