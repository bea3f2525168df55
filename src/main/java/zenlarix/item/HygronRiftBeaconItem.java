/*
 * Item that starts a Hygron invasion for the server player who uses it, then puts the used stack
 * on a 1200-tick (60-second) cooldown; it also adds a fixed red, italic tooltip line.
 */
package zenlarix.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import zenlarix.system.HygronInvasionManager;

public class HygronRiftBeaconItem extends class_1792 {
    public HygronRiftBeaconItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The client reports success without acting, so the invasion and cooldown logic runs only
        // on the server.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (user instanceof class_3222 serverPlayer) {
            HygronInvasionManager.startInvasion(serverPlayer);
            // The cooldown is applied after startInvasion whatever that call did, since it returns
            // nothing to check.
            user.method_7357().method_62835(user.method_5998(hand), 1200);
        }
        // Success is returned even when the user is not a server player and nothing happened.
        return class_1269.field_5812;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent,
                                Consumer<class_2561> textConsumer, class_1836 type) {
        textConsumer.accept(class_2561.method_43470("The infection has noticed you\u2026").method_27695(class_124.field_1079, class_124.field_1056));
    }
}
