// Stand-in for the modular event bus runtime's EventDefine (marker of generated event classes).
package eventcore;

/** Marks a generated class whose static methods hand out the events of one event interface. */
public interface EventDefine {
}
