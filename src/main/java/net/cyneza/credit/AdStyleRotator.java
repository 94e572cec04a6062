/*
 * Hands out ad transitions in a fixed round-robin over eight prebuilt styles, so consecutive
 * banners animate differently.
 */
package net.cyneza.credit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cyneza.credit.view.animation.FadeTransition;
import net.cyneza.credit.view.animation.FlipTransition;
import net.cyneza.credit.view.animation.RotateInTransition;
import net.cyneza.credit.view.animation.ScaleTransition;
import net.cyneza.credit.view.animation.SlideTransition;
import net.cyneza.credit.view.animation.Transition;

/**
 * 轮换广告切换动画，使每一个新广告依次使用下一种动画。
 */
final class AdStyleRotator
{
    private int index = 0;
    private static final List styles;
    static
    {
        Transition[] transitions =
new Transition[] { new RotateInTransition(), new FlipTransition(),
new FadeTransition(), new ScaleTransition(), new SlideTransition(516),
new SlideTransition(515), new SlideTransition(513), new SlideTransition(514)
        };
        styles = new ArrayList(Arrays.asList(transitions));
    }

    AdStyleRotator()
    {
    }

    public final Transition nextStyle()
    {
        // The counter belongs to each instance, but every rotator shares the styles list. With 8
        // entries, the ninth call uses index 8 % 8 = 0 and returns the rotate-in transition again.
        return (Transition)styles.get(index++ % styles.size());
    }

}
