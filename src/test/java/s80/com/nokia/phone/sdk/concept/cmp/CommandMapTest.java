/*
 * Checks how CommandMap.computeMapping places commands into a fixed number of soft-key positions.
 * Each entry of positions receives an index into the command array, or -1 when the place stays
 * empty. The return value is the number of places filled.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommandMapTest {

    private static Command command(int type, int priority) {
        return new Command("", "", type, priority, 0, true, false);
    }

    @Test
    public void okStopAndCancelTakeTheirPlacesAndItemsTheOnesBetween() {
        Command[] commands = { command(Command.BACK, 1), command(Command.CANCEL, 1),
                command(Command.SCREEN, 1), command(Command.STOP, 1), command(Command.ITEM, 1),
                command(Command.OK, 1) };
        int[] positions = new int[4];
        assertEquals(4, new CommandMap().computeMapping(positions, 4, commands));
        // OK (index 5) goes first, STOP (3) and ITEM (4) fill the places between, and CANCEL (1)
        // goes last; BACK and SCREEN get no place.
        assertArrayEquals(new int[] { 5, 3, 4, 1 }, positions);
    }

    @Test
    public void withoutAllThreeTheTablesFillThePlacesByPriority() {
        Command[] commands = { command(Command.OK, 2), command(Command.EXIT, 1),
                command(Command.CANCEL, 1), command(Command.OK, 1), command(Command.SCREEN, 1) };
        int[] positions = new int[4];
        // ok (lowest priority number) first, cancel last, screen then the other ok
        // between; the exit command is left for the options menu
        assertEquals(4, new CommandMap().computeMapping(positions, 4, commands));
        assertArrayEquals(new int[] { 3, 4, 0, 2 }, positions);

        positions = new int[3];
        assertEquals(1, new CommandMap().computeMapping(positions, 3,
                new Command[] { command(Command.HELP, 1), command(Command.BACK, 1),
                        command(Command.CANCEL, 1) }));
        // With three places, only CANCEL (index 2) is placed, in the last place; HELP and BACK get
        // none, so the count is 1.
        assertArrayEquals(new int[] { -1, -1, 2 }, positions);
    }
}
