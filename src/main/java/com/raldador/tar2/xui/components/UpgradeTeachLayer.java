/*
 * Shows a tutorial layer that redraws one target node (and optional extra nodes or animations)
 * above the layer's own drawing, and closes only on a release inside one fixed rectangle. draw
 * first lets the base layer paint, then shifts the canvas by the target's ancestor offsets so the
 * node lands where it sits on screen. handleEvent marks the tutorial finished, detaches the layer
 * and then notifies the listener, in that order.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XNode;
import a5game.motion.XTeachLayer;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class UpgradeTeachLayer extends XTeachLayer
{
    XNode node = null;
    XActionListener listener = null;

    Vector<XNode> children = new Vector<>();

    public UpgradeTeachLayer( XNode node , XActionListener listener )
    {
        super();

        this.node = node;
        this.listener = listener;
    }

    public void addChild( XNode node )
    {
        if( node != null )
        {
            children.add( node );
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        super.draw(canvas, paint);

        canvas.save();

        if( this.node != null )
        {
            XNode p = this.node.getParent();
            while( p != null )
            {
                canvas.translate( p.getPosX() , p.getPosY() );
                p = p.getParent();
            }

            this.node.visit(canvas, paint);
            canvas.translate( this.node.getPosX() , this.node.getPosY() );
            // Moving to the node's centre makes any animations below draw centred on the target.
            canvas.translate( this.node.getWidth() >> 1 , this.node.getHeight() >> 1 );
        }

        if( anims != null )
        {
            for( AnimationElement anim : anims )
            {
                anim.cycle();
                anim.draw(canvas);
            }
        }
        else
        {
            // Child offsets add to any translation already applied for the target node; the inner
            // save/restore keeps one child's ancestor offsets from leaking into the next child.
            for( XNode node : children )
            {
                canvas.save();

                XNode p = node.getParent();
                while( p != null )
                {
                    canvas.translate( p.getPosX() , p.getPosY() );
                    p = p.getParent();
                }

                node.visit(canvas, paint);
                canvas.restore();
            }
        }

        canvas.restore();
    }

    @Override
    public void handleEvent(XMotionEvent event)
    {
        // action 1: touch released
        if( event.getAction() == 1 )
        {
            // Releases outside this fixed rectangle are ignored, so the layer stays up until the
            // marked area is tapped.
            if( XTool.isPointInRect( event.getX(), event.getY() , 0 , 348 , 195 , 125 ) )
            {

            }
            else
            {
                return;
            }

            is_teach_finished = true;
            this.removeFromParent();

            if( listener != null )
            {
                // The listener receives null rather than an event object.
                listener.actionPerformed(null);
            }
        }
    }
}
