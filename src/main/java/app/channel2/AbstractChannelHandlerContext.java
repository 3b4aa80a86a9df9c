/*
 * Narrows the executor base so getChannel and next return ChannelController and PlayerManager;
 * both overrides only cast the superclass result, so an object of another type there throws
 * ClassCastException.
 */
package app.channel2;

import concurrent.AbstractEventExecutor;

public abstract class AbstractChannelHandlerContext extends AbstractEventExecutor implements PlayerManager {

    public AbstractChannelHandlerContext() {
    }

    public AbstractChannelHandlerContext(ChannelController controller) {
        super(controller);
    }

    @Override
    public ChannelController getChannel() {
        return (ChannelController)super.getChannel();
    }

    @Override
    public PlayerManager next() {
        return (PlayerManager)super.next();
    }
}
