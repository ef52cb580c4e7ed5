/*
 * Acts as the loading plugin, the mod container and the class transformer at once, and each role
 * names this same class. transform passes only EntityRenderer to modifie_cji. modifie_cji parses
 * that class, loads ASMTemplate from the path injectData stored, renames the template to the
 * target and maps its names through ASMHelper's tables. It then adds a static zoomMode field,
 * splices the template's init into each constructor and splices getFOVModifier into the method
 * a(FZ)F. injectData must therefore set location before the first transform.
 */
package pelsavan;

import com.google.common.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

@IFMLLoadingPlugin.MCVersion(value = "1.8")
@IFMLLoadingPlugin.TransformerExclusions(value = "pelsavan")
public class Transformer extends DummyModContainer implements IClassTransformer ,IFMLLoadingPlugin
{
	/**
	 * Set by injectData only when the loader's data holds coremodLocation; modifie_cji reads its
	 * path to find the template class bytes.
	 */
	static File location;
	public Transformer()
	{
		super(new ModMetadata());
        ModMetadata meta = this.getMetadata();
        meta.modId = "EAZY-ZOOM";
        meta.name = "EAZY ZOOM for Forge";
        meta.version = "0.0.0";
        meta.authorList = Arrays.asList(new String[]{"ExampleAuthor",});
        meta.description = "";
        meta.url = "";
        meta.credits = "";
        this.setEnabledState(true);
	}

	@Override
	public boolean registerBus(EventBus bus, LoadController controller)
    {
		// Registers this container on the loader's event bus; returning true keeps it active.
		bus.register(this);
		return true;
	}

	@Override
	public String[] getASMTransformerClass()
	{
		// Names this same class as the class transformer.
		return new String[] { this.getClass().getName() };
	}

	@Override
	public String getModContainerClass()
	{
		return this.getClass().getName();
	}

	@Override
	public String getSetupClass()
	{
		// Null means no setup class is run.
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data)
	{
		if (data.containsKey("coremodLocation"))
		{
			location = (File)data.get("coremodLocation");
		}
	}

	@Override
	public String getAccessTransformerClass()
	{
		// Null means no access transformer is used.
		return null;
	}

	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass)
	{
		// Matches on transformedName but hands on name, the name the bytes were loaded under, so
		// the template is renamed to that name.
		if (transformedName.equals("net.minecraft.client.renderer.EntityRenderer"))
        {
            return this.modifie_cji(name, basicClass);
        }
        return basicClass;
	}

	/* 本クラス */
	private byte[] modifie_cji(String name, byte[] bytes)
    {
        ClassNode classNode = new ClassNode();
        ClassReader classReader = new ClassReader(bytes);
        // Flags 0 keeps debug information, so label and line-number nodes stay in the instruction
        // lists scanned below.
        classReader.accept(classNode, 0);

        byte[] templateClass = ASMHelper.loadclass(location.getPath(), "pelsavan/ASMTemplate.class");
        // Without the template the class is returned unchanged, so no zoom is added.
        if(templateClass == null)
        {
        	System.out.println("Template class not found.");
        	return bytes;
        }

        /* クラス名を 介入先 に置き換える */
        templateClass = ASMHelper.remapClass(templateClass,"pelsavan/ASMTemplate",name);
		
		/* obfなマップ登録 */

        ASMHelper.obf_class_names = new HashMap<String, String>()
        {{
                // The three tables are static fields of ASMHelper, replaced on each call and all
                // assigned before reobfClass runs; each maps a readable name to the short name
                // used at runtime.
                put("net/minecraft/entity/Entity","wv");
                put("net/minecraft/client/renderer/EntityRenderer","cji");
                put("net/minecraft/client/Minecraft","bsu");
                put("net/minecraft/util/MouseFilter","uz");
                put("net/minecraft/client/resources/IResourceManager","cvk");
                put("net/minecraft/client/gui/GuiScreen","bxf");
                put("net/minecraft/client/settings/KeyBinding","bsr");
                put("net/minecraft/client/settings/GameSettings","bto");
        }};

        ASMHelper.obf_field_names = new HashMap<String, String>()
        {{
        		// Keys for the template's own fields use cji, the class table's entry for
        		// EntityRenderer, because remapClass has already given the template the target's
        		// name; other keys are owner:name:descriptor.
        		put("cji:mc:Lnet/minecraft/client/Minecraft;", "h");
                put("cji:mouseFilterXAxis:Lnet/minecraft/util/MouseFilter;", "o");
                put("cji:mouseFilterYAxis:Lnet/minecraft/util/MouseFilter;", "p");
                put("net/minecraft/client/settings/GameSettings:field_74326_T:Z", "aB");
                put("net/minecraft/client/Minecraft:field_71474_y:Lnet/minecraft/client/settings/GameSettings;","t");
                put("net/minecraft/client/Minecraft:field_71462_r:Lnet/minecraft/client/gui/GuiScreen;","m");
        }};
        
        ASMHelper.obf_method_names = new HashMap<String, String>()
        {{
                put("net/minecraft/client/settings/KeyBinding:func_151463_i:()I", "i");
        }};

        /* テンプレートを難読化名に置き換える */
        templateClass = ASMHelper.reobfClass(templateClass);

        /* 新フィールド作成 */
        classNode.fields.add(new FieldNode(
                Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC,
                "zoomMode",
                "Z",
                null,
                null
                ));

        /* 既存メソッドの改変 */
        Iterator<MethodNode> methods = classNode.methods.iterator();
        while (methods.hasNext())
        {
            MethodNode m = methods.next();

            if (m.name == null || m.desc == null)
                    continue;

            /* コンストラクタ */
            if (m.name.equals("<init>"))
            {
            	 // Runs for every constructor, so zoomMode is false once each renderer is built;
            	 // the init body goes ahead of the instruction ASMHelper.getPreReturnInsn picks.
            	 m.instructions.insertBefore(ASMHelper.getPreReturnInsn(m),
                         ASMHelper.getPreReturnInsnList(
                         ASMHelper.cloneMethod(templateClass,
                         "init",
                         "()V")));
            }
            
            /* FOV調整箇所 */
            if(m.name.equals("a") && m.desc.equals("(FZ)F"))
            {
                // chk counts how many of FSUB, FLOAD 1, FMUL, FADD, FMUL, FSTORE 4 have been seen
                // in a row; they must be adjacent nodes, so a label or line-number node between
                // them resets the count.
                int chk = 0;
                AbstractInsnNode insn = null;
                Iterator<AbstractInsnNode> insns = m.instructions.iterator();
                while (insns.hasNext())
                {
                    insn = insns.next();
                    if(chk == 0 && insn.getType() == AbstractInsnNode.INSN && insn.getOpcode() == Opcodes.FSUB)
                    {
                        chk++;
                        continue;
                    }
                    if(chk == 1 && insn.getType() == AbstractInsnNode.VAR_INSN && insn.getOpcode() == Opcodes.FLOAD && ((VarInsnNode)insn).var == 1)
                    {
                        chk++;
                        continue;
                    }
                    if(chk == 2 && insn.getType() == AbstractInsnNode.INSN && insn.getOpcode() == Opcodes.FMUL)
                    {
                        chk++;
                        continue;
                    }
                    if(chk == 3 && insn.getType() == AbstractInsnNode.INSN && insn.getOpcode() == Opcodes.FADD)
                    {
                        chk++;
                        continue;
                    }
                    if(chk == 4 && insn.getType() == AbstractInsnNode.INSN && insn.getOpcode() == Opcodes.FMUL)
                    {
                        chk++;
                        continue;
                    }
                    if(chk == 5 && insn.getType() == AbstractInsnNode.VAR_INSN && insn.getOpcode() == Opcodes.FSTORE && ((VarInsnNode)insn).var == 4)
                    {
                        chk++;
                        continue;
                    }
                    // At chk 6, insn is the node right after FSTORE 4, so the spliced code sees
                    // fov already stored in local 4; dividing by four turns a stored 70.0 into
                    // 17.5.
                    if (chk == 6)
                    {
                    	// The descriptor names Entity as wv, the class table's entry, to match the
                    	// template after reobfClass.
                    	m.instructions.insertBefore(insn,
	                             ASMHelper.getPreReturnInsnList(
	                             ASMHelper.cloneMethod(templateClass,
	                             "getFOVModifier",
	                             "(FZLwv;F)V")));
                    	// Only the first match is patched; if the sequence never appears, the
                    	// method is left as it was.
                    	break;
                    }
                    else
                    {
                    	// A mismatch resets to 0 without retesting insn, so an FSUB that breaks a
                    	// partial match does not start a new one.
                    	chk = 0;
                    }
                }
            }
        }

        /* 再構築 */
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        // COMPUTE_FRAMES and COMPUTE_MAXS make ASM rebuild stack map frames and stack and local
        // sizes, which the inserted code changes.
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
