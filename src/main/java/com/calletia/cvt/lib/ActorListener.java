/*
 * Collects every actor reported by a scene2d change event onto a stack, and getActors hands back
 * the collected stack while starting a fresh empty one, so each actor is returned only once.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.Stack;

public class ActorListener extends ChangeListener {

    protected Stack<Actor> actors;

    public ActorListener(){
        clearStack();
    }

    private void clearStack(){
        actors = new Stack<Actor>();
    }

    public Stack<Actor> getActors(){
        Stack<Actor> temp = actors;
        clearStack();
        return temp;
    }

    @Override
    public void changed (ChangeEvent event, Actor actor) {
        actors.push(actor);
    }
}
