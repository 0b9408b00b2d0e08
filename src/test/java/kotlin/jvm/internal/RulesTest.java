/*
 * Checks that Define.getSystemLng maps locale strings to game languages, and checks the cast
 * checks of this package's helpers: a map marked read-only is rejected, a function must have the
 * expected arity, and a property reference delegates invoke to its getter. Assertions fix both the
 * exception types and their exact messages.
 */
package kotlin.jvm.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.markers.KMappedMarker;
import kr.co.tk.game.Define;
import org.junit.Test;

public class RulesTest {
    @Test
    public void systemLanguageMapsToTheGameLanguage() {
        assertEquals(Define.LNG_KOR, Define.getSystemLng("ko_KR"));
        assertEquals(Define.LNG_ENG, Define.getSystemLng("en_US"));
        // Java's Locale reports Indonesian as "in", so the bare code must map as well as full tags
        // such as "ko_KR".
        assertEquals(Define.LNG_ID, Define.getSystemLng("in"));
    }

    /**
     * Carries KMappedMarker without any mutability marker, so it is the case the check must
     * refuse.
     */
    static class ReadOnlyMap extends HashMap<String, String> implements KMappedMarker {
    }

    @Test
    public void onlyMutableMapsPass() {
        Map<String, String> map = new HashMap<>();
        assertSame(map, x.asMutableMap(map));
        try {
            x.asMutableMap(new ReadOnlyMap());
            fail();
        } catch (ClassCastException e) {
            assertEquals(ReadOnlyMap.class.getName() + " cannot be cast to kotlin.collections.MutableMap", e.getMessage());
            // The first stack frame must be this test class, so the trace points at the caller and
            // not at the helper.
            assertEquals(RulesTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void functionsMustHaveTheExpectedArity() {
        x.beforeCheckcastToFunctionOfArity(2, null);
        x.beforeCheckcastToFunctionOfArity(2, (Function2<Object, Object, Object>) (a, b) -> null);
        // The assertions require that null, a two-argument Function2 and this lambda all pass the
        // two-argument check without throwing.
        x.beforeCheckcastToFunctionOfArity(2, (f_2) () -> 2);
        try {
            x.beforeCheckcastToFunctionOfArity(2, (Function1<Object, Object>) a -> null);
            fail();
        } catch (ClassCastException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith(" cannot be cast to kotlin.jvm.functions.Function2"));
        }
    }

    @Test
    public void propertyReferenceInvokesItsGetter() {
        // The test expects invoke with one argument to reach the overridden get, so "abc" yields
        // 3.
        m length = new m(b_2.NO_RECEIVER, String.class, "length", "length()I", 0) {
            @Override
            public Object get(Object receiver) {
                return ((String) receiver).length();
            }
        };
        assertEquals(3, length.invoke("abc"));
    }
}
